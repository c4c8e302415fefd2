/*
 * Replaces the event adapter's items with the parsed list on every reply, with no paging. The
 * loading view is hidden whether or not parsing succeeds.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

/**
 * 刷新活动列表
 * 
 */
class EventListCallback implements RequestTask.ResultCallback {

	final EventActivity activity;

	EventListCallback(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			ResponseBean.EventListResponse response = new Gson().fromJson(result,
					ResponseBean.EventListResponse.class);
			// A parse failure skips this call, so the previous items stay on screen.
			activity.eventAdapter.setItems(response.data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingView.setVisibility(View.GONE);
	}
}
