/*
 * Handles a follow reply: on success it shows a fixed toast, sets attentionFlag to 1 and redraws
 * the attention button, otherwise it toasts the server message; the loading view is hidden in both
 * cases.
 */
package com.syravel.android.app.activity;

import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class ModelDetailFollowCallback implements RequestTask.ResultCallback {
	final ModelDetailActivity activity;

	ModelDetailFollowCallback(ModelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			if (ResultParser.isSuccess(responseJson)) {
				UiUtils.showToast("\u5173\u6ce8\u6210\u529f");
				activity.userBean.attentionFlag = 1;
				activity.updateAttentionButton();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(responseJson));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingView.setVisibility(View.GONE);
	}
}
