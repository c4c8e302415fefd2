/*
 * Applies a successful profile save to the in-memory user info, persists it with the stored
 * password and token, and closes the screen.
 */
package com.syravel.android.app.activity;

import android.text.TextUtils;
import android.view.View;

import com.syravel.android.app.MyApplication;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class UserInfoSaveResponseHandler implements RequestTask.ResultCallback {

	final UserInfoDetailActivity activity;
	/**
	 * The mobile and nickname captured here are applied only once the server reports success, so a
	 * failed save leaves userInfo unchanged.
	 */
	private final String mobile;
	private final String nickname;

	UserInfoSaveResponseHandler(UserInfoDetailActivity activity,
			String mobile, String nickname) {
		this.activity = activity;
		this.mobile = mobile;
		this.nickname = nickname;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			if (ResultParser.isSuccess(result)) {
				activity.userInfo.mobile = mobile;
				activity.userInfo.nickName = nickname;
				// The birthday is stored as epoch milliseconds in string form, empty while none is set.
				activity.userInfo.birthday = TextUtils.isEmpty(activity.birthdayView.getText()) ? "" : String
						.valueOf(activity.birthdayCalendar.getTimeInMillis());
				// Password and token are copied from the stored info, so saving userInfo keeps the
				// stored values for those two fields.
				activity.userInfo.password = MyApplication.loadUserInfo().password;
				activity.userInfo.token = MyApplication.loadUserInfo().token;
				MyApplication.saveUserInfo(activity.userInfo);
				UiUtils.showToast("修改成功");
				activity.finish();
			} else {
				// On a failed save the screen stays open and shows the server's message.
				UiUtils.showToast(ResultParser.getResultMessage(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This also runs after finish() and after a failure or exception, so the loading view is
		// always hidden.
		activity.loadingView.setVisibility(View.GONE);
	}
}
