/*
 * Fetches the upload token for mini-blog images and asks the activity to fetch it again when the
 * fetch fails.
 */
package com.syravel.android.app.activity;

import org.json.JSONObject;

import app.util2.RequestTask;
import app.util2.UiUtils;

class SubmitMiniBlogUploadHandler implements RequestTask.ResultCallback {

	final SubmitMiniBlogActivity activity;

	SubmitMiniBlogUploadHandler(SubmitMiniBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (UiUtils.parseInt(json.getString("resultCode")) == 0) {
				activity.uploadToken = json.getString("data");
			} else {
				// tokenRetryCount is shared by both retry paths and compared before it is
				// incremented. Counts 0, 1 and 2 allow a retry; at 3 the flow stops with no token.
				if (activity.tokenRetryCount++ < 3) {
					activity.fetchQiniuToken();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the avatar flow, a parse failure also triggers a retry here.
			if (activity.tokenRetryCount++ < 3) {
				activity.fetchQiniuToken();
			}
		}
	}
}
