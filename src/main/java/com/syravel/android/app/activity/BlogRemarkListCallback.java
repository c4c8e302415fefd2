/*
 * Parses a remark list response into the activity's remark adapter and then hides the loading
 * view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class BlogRemarkListCallback implements RequestTask.ResultCallback {
	final ModelDetailBlogRemarkActivity activity;

	BlogRemarkListCallback(ModelDetailBlogRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			ResponseBean.ModelDetailBlogRemarkListResponse response = new Gson().fromJson(
					responseJson, ResponseBean.ModelDetailBlogRemarkListResponse.class);
			activity.remarkAdapter.setItems(response.data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so the loading view is hidden even when parsing or setting the items
		// throws.
		activity.loadingView.setVisibility(View.GONE);
	}
}
