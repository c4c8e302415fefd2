/*
 * Handles the login reply. A successful result with user data is saved with the token and the
 * typed password; a toast confirms it, needRelogin is raised and the login screen closes. A failed
 * result shows the server's message. The loading view is hidden in onFinish, not here.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.ResultParser;
import app.util2.UiUtils;

class LoginResponseListener extends AbStringHttpResponseListener {

	final LoginActivity activity;
	private final String password;

	LoginResponseListener(LoginActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			if (ResultParser.isSuccess(content)) {
				// 处理返回结果
				ResponseBean.UserLoginResponse response = new Gson().fromJson(content,
						ResponseBean.UserLoginResponse.class);
				// When data is null, nothing is saved, no toast appears and the screen stays open.
				if (response.data != null) {
					// The token arrives at the top level and the password is never returned, so
					// both are copied onto the user bean before saving.
					response.data.token = response.token;
					response.data.password = password;
					MyApplication.saveUserInfo(response.data);
					UiUtils.showToast("登录成功！");
					// needRelogin is static, so its value outlives this activity after finish.
					LoginActivity.needRelogin = true;
					activity.finish();
				}
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(content));
			}
		} catch (Exception e) {
		}
		super.onSuccess(statusCode, content);
	}

	@Override
	public void onFinish() {
		activity.loadingView.setVisibility(View.GONE);
		super.onFinish();
	}
}
