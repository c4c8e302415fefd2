/*
 * Handles the upload-token reply. A resultCode of 0 stores the returned data as the upload prefix
 * and starts the photo upload; any other code retries the token fetch.
 */
package com.syravel.android.app.activity;

import org.json.JSONObject;

import app.util2.RequestTask;
import app.util2.UiUtils;

class AvatarUploadResponseHandler implements RequestTask.ResultCallback {

	final UserInfoDetailActivity activity;

	AvatarUploadResponseHandler(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (UiUtils.parseInt(json.getString("resultCode")) == 0) {
				// The prefix is stored before uploadPhoto runs, so that call sees the new value.
				activity.uploadPrefix = json.getString("data");
				activity.uploadPhoto();
			} else {
				// The post-increment allows retries at counts 0, 1 and 2.
				if (activity.tokenRetryCount++ < 3) {
					activity.fetchUploadToken();
				}
			}
		} catch (Exception e) {
			// A parse failure is only logged and, unlike a nonzero resultCode, does not retry.
			e.printStackTrace();
		}
	}
}
