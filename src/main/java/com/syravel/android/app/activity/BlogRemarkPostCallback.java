/*
 * Handles the reply to posting a remark: on success it clears the input and reloads the list,
 * otherwise it toasts the server's message.
 */
package com.syravel.android.app.activity;

import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class BlogRemarkPostCallback implements RequestTask.ResultCallback {
	final ModelDetailBlogRemarkActivity activity;

	BlogRemarkPostCallback(ModelDetailBlogRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			if (ResultParser.isSuccess(responseJson)) {
				activity.inputEdit.setText("");
				activity.loadRemarks();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(responseJson));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hidden in every branch, also after an exception, so the spinner does not stay up.
		activity.loadingView.setVisibility(View.GONE);
	}
}
