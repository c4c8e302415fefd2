/*
 * Parses a service list reply with Gson into the activity's adapter, then hides the loading view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class ShootServiceResponseHandler implements RequestTask.ResultCallback {

	final ShootServiceActivity activity;

	ShootServiceResponseHandler(ShootServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			// Bad JSON or a null parse result is only logged, and the adapter's items stay as they
			// were.
			ResponseBean.BaseServiceListResponse response = new Gson().fromJson(result,
					ResponseBean.BaseServiceListResponse.class);
			activity.adapter.setItems(response.data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The loading view is hidden on every path.
		activity.loadingView.setVisibility(View.GONE);
	}
}
