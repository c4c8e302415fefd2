/*
 * Handles the info submit reply: on success it shows a fixed toast and finishes the activity,
 * otherwise it toasts the server message; ProgressHelper is dismissed in both cases.
 */
package com.syravel.android.app.activity;

import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class ModelInfoSubmitCallback implements RequestTask.ResultCallback {
	final ModelInfoDetailActivity activity;

	ModelInfoSubmitCallback(ModelInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			if (ResultParser.isSuccess(responseJson)) {
				UiUtils.showToast("\u63d0\u4ea4\u6210\u529f");
				activity.finish();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(responseJson));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProgressHelper.dismiss();
	}
}
