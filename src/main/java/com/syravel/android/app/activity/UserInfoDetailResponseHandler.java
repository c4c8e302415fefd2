/*
 * Loads user details into the detail screen, then starts watching the nickname and mobile inputs
 * for changes.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class UserInfoDetailResponseHandler implements RequestTask.ResultCallback {

	final UserInfoDetailActivity activity;

	UserInfoDetailResponseHandler(UserInfoDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String url, String result) {
		try {
			ResponseBean.UserInfoResponse response = new Gson().fromJson(result,
					ResponseBean.UserInfoResponse.class);
			// A null data field keeps the current userInfo instead of clearing it.
			if (response.data != null) activity.userInfo = response.data;
			activity.fillUserInfo();
			// The watchers are added after fillUserInfo, so text set while filling is not reported
			// to the activity. If parsing throws, no watchers are added.
			activity.nicknameInput.addTextChangedListener(activity);
			activity.mobileInput.addTextChangedListener(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingView.setVisibility(View.GONE);
	}
}
