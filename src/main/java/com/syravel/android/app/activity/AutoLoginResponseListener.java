/*
 * Handles a background re-login reply for the main screen. On a successful result that carries
 * user data, it saves that user with the token and the earlier password. It then refreshes the
 * tabs when the user type is 1.
 */
package com.syravel.android.app.activity;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.ResponseBean;
import com.syravel.android.app.bean.UserInfoBean;

import app.util2.ResultParser;
import app.util2.UiUtils;

class AutoLoginResponseListener extends AbStringHttpResponseListener {

	final MainGroupActivity activity;
	private final UserInfoBean user;

	AutoLoginResponseListener(MainGroupActivity activity, UserInfoBean user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			if (ResultParser.isSuccess(content)) {
				// 处理返回结果
				ResponseBean.UserLoginResponse response = new Gson().fromJson(content,
						ResponseBean.UserLoginResponse.class);
				if (response.data != null) {
					// The token sits at the top level of the reply, not in data, so it is copied
					// onto the user bean before saving. The reply has no password, so it is taken
					// from the user passed in.
					response.data.token = response.token;
					response.data.password = user.password;
					MyApplication.saveUserInfo(response.data);
					// userType is read through loadUserInfo after saving, not from response.data.
					int userType = UiUtils
							.parseInt(MyApplication.loadUserInfo().userType);
					if (userType == 1) {
						activity.refreshTabs();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, content);
	}
}
