/*
 * Refreshes the stored user's certification fields from a model info reply. isPass and authType
 * are copied onto the loaded user, which is then saved. No UI is changed.
 */
package com.syravel.android.app.activity;

import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.ResponseBean;
import com.syravel.android.app.bean.UserInfoBean;

import app.util2.RequestTask;

/**
 * 刷新模特认证状态
 * 
 */
class ModelInfoRefreshCallback implements RequestTask.ResultCallback {

	final MainGroupActivity activity;

	ModelInfoRefreshCallback(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			ResponseBean.ModelInfoResponse response = new Gson().fromJson(result,
					ResponseBean.ModelInfoResponse.class);
			UserInfoBean user = MyApplication.loadUserInfo();
			user.isPass = response.data.isPass;
			user.authType = response.data.authType;
			// The whole user is saved again with both fields. If parsing fails, the exception
			// skips this, so the stored user is unchanged.
			MyApplication.saveUserInfo(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
