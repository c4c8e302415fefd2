/*
 * Handles the reply to AuthPhotomakerActivity's submit. Success toasts and closes the activity,
 * and any other result toasts the server's message.
 */
package com.syravel.android.app.activity;

import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class AuthPhotomakerResponseCallback implements RequestTask.ResultCallback {

	final AuthPhotomakerActivity activity;

	AuthPhotomakerResponseCallback(AuthPhotomakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String body) {
		try {
			if (ResultParser.isSuccess(body)) {
				UiUtils.showToast("提交成功");
				activity.finish();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(body));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether the reply succeeded, failed or threw while parsing.
		activity.loadingView.setVisibility(View.GONE);
	}
}
