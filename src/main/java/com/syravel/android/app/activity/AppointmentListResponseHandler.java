/*
 * Parses an appointment list reply with Gson, hands its data to the activity's adapter, and then
 * hides the loading view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class AppointmentListResponseHandler implements RequestTask.ResultCallback {

	final AppointmentListActivity activity;

	AppointmentListResponseHandler(AppointmentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			// A malformed body or a null parse result throws here and is only logged, so the
			// adapter keeps its old items.
			ResponseBean.AppointmentListResponse response = new Gson().fromJson(result,
					ResponseBean.AppointmentListResponse.class);
			activity.adapter.setItems(response.data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This sits after the try, so the loading view is hidden on success and on failure alike.
		activity.loadingView.setVisibility(View.GONE);
	}
}
