/*
 * Handles the blog submit reply. On success it returns RESULT_OK and closes the activity;
 * otherwise it shows the server's message.
 */
package com.syravel.android.app.activity;

import android.app.Activity;

import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class MiniBlogSubmitResponseHandler implements RequestTask.ResultCallback {

	final SubmitMiniBlogActivity activity;

	MiniBlogSubmitResponseHandler(SubmitMiniBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			if (ResultParser.isSuccess(result)) {
				UiUtils.showToast("发送成功！");
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after the try, so the progress dialog closes whether the submit succeeded,
		// failed or threw.
		ProgressHelper.dismiss();
	}
}
