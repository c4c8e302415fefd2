/*
 * Handles the upload token reply. A resultCode of 0 stores the data string as the activity's
 * upload prefix, while a non-zero code or an unparsable body asks the activity to fetch the token
 * again.
 */
package com.syravel.android.app.activity;

import org.json.JSONObject;

import app.util2.RequestTask;
import app.util2.UiUtils;

class AuthNewModelTokenCallback implements RequestTask.ResultCallback {

	final AuthNewModelActivity activity;

	AuthNewModelTokenCallback(AuthNewModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String body) {
		try {
			JSONObject json = new JSONObject(body);
			if(UiUtils.parseInt(json.getString("resultCode")) == 0) {
				activity.uploadPrefix = json.getString("data");
			}else {
				// The count is compared before it is incremented: starting from 0, the first three
				// failures retry and the fourth stops.
				if(activity.tokenRetryCount++ < 3) activity.fetchQiniuToken();
			}
		}catch(Exception e) {
			e.printStackTrace();
			if(activity.tokenRetryCount++ < 3) activity.fetchQiniuToken();
		}
	}
}
