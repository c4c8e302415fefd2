/*
 * Handles the photo-list registration reply and passes the first returned photo path to the
 * activity's uploadAvatar.
 */
package com.syravel.android.app.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class AvatarUploadResultHandler implements RequestTask.ResultCallback {

	final AvatarUploadCallback parent;

	AvatarUploadResultHandler(AvatarUploadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			if (ResultParser.isSuccess(result)) {
				JSONObject json = new JSONObject(result);
				JSONArray photoArray = json.getJSONArray("data");
				// Only element 0 of the data array is used. An empty array throws a JSONException,
				// which the catch below handles by dismissing the progress dialog.
				String photoUrl = photoArray.getJSONObject(0).getString("path");
				parent.activity.uploadAvatar(photoUrl);
			} else {
				// Only the failure paths dismiss the progress dialog here; on success it stays up
				// while uploadAvatar runs.
				ProgressHelper.dismiss();
				UiUtils.showToast("上传图片失败");
			}
		} catch (Exception e) {
			ProgressHelper.dismiss();
			e.printStackTrace();
		}
	}

}
