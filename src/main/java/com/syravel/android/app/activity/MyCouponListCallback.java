/*
 * Replaces the coupon adapter's items with the parsed list and attaches that adapter to the list
 * view, then hides loading and ends the refresh.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class MyCouponListCallback implements RequestTask.ResultCallback {
	final MyCoinActivity activity;

	MyCouponListCallback(MyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			ResponseBean.CouponListResponse response = new Gson().fromJson(responseJson,
					ResponseBean.CouponListResponse.class);
			activity.couponAdapter.setItems(response.data);
			activity.listView.setAdapter(activity.couponAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These run after the try, so a failed parse still clears the spinner and the refresh
		// state.
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
	}
}
