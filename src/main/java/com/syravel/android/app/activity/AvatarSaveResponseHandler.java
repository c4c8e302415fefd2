/*
 * Handles the reply to saving a new avatar URL. On success it updates the in-memory user info,
 * persists it and shows the new avatar; otherwise it shows the server's message.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.syravel.android.app.MyApplication;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class AvatarSaveResponseHandler implements RequestTask.ResultCallback {

	final UserInfoDetailActivity activity;
	private final String avatarUrl;

	AvatarSaveResponseHandler(UserInfoDetailActivity activity,
			String avatarUrl) {
		this.activity = activity;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			if (ResultParser.isSuccess(result)) {
				activity.userInfo.avatar = avatarUrl;
				// Password and token are copied from the stored user info, so saving
				// activity.userInfo keeps the stored values for those two fields.
				activity.userInfo.password = MyApplication.loadUserInfo().password;
				activity.userInfo.token = MyApplication.loadUserInfo().token;
				MyApplication.saveUserInfo(activity.userInfo);
				activity.imageLoader.displayImage(activity.userInfo.avatar,
						activity.avatarView, activity.avatarOptions);
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The loading view is hidden whatever the outcome, including after a logged exception.
		activity.loadingView.setVisibility(View.GONE);
	}
}
