/*
 * Parses the appointment detail reply with Gson; when it carries data, that data replaces the
 * activity's appointment and the views are bound again.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class AppointmentDetailCallback implements RequestTask.ResultCallback {

	final AppointmentDetailActivity activity;

	AppointmentDetailCallback(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String body) {
		try {
			ResponseBean.AppointmentDetailResponse response = new Gson().fromJson(body,ResponseBean.AppointmentDetailResponse.class);
			if(response.data!=null) {
				activity.appointment = response.data;
				activity.bindViews();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Runs after every reply, even when parsing throws or data is null, so the loading view
		// never stays visible.
		activity.loadingView.setVisibility(View.GONE);
	}
}
