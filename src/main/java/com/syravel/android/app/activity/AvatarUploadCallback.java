/*
 * Receives the result of uploading an avatar image. A 200 status registers the uploaded key with
 * the photo service; any other status ends the flow with a failure toast.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.MyApplication;

import org.json.JSONObject;

import http.UploadResponse;
import upload.UploadCallback;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;

class AvatarUploadCallback implements UploadCallback {

	final UserInfoDetailActivity activity;

	AvatarUploadCallback(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadComplete(String key, UploadResponse res, JSONObject resp) {
		if (res.statusCode == 200) {
			// The logged-in user id fills both userId and ownerId. The query also uses photoType
			// 2, the key as photoList, and isPrivate "0". The follow-up handler reaches the
			// activity through this callback.
			new RequestTask(String.format(
					"http://app.photoservice.example:80/photo-api/"
							+ "savePhotoList.htm?userId=%s&ownerId" + "=%s"
							+ "&photoType=%s&photoList=%s&isPrivate=%s",
					MyApplication.getLoginUserId(), MyApplication.getLoginUserId(), 2, key, "0"),
					new AvatarUploadResultHandler(this)).execute();
		} else {
			// Dismissing the progress dialog here ends the upload flow on a failed upload.
			ProgressHelper.dismiss();
			UiUtils.showToast("上传图片失败");
		}

	}
}
