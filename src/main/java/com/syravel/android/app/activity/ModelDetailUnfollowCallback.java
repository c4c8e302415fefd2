/*
 * Handles an unfollow reply: on success it shows a fixed toast, sets attentionFlag to 0 and
 * redraws the attention button, otherwise it toasts the server message. The loading view is hidden
 * afterwards in both cases.
 */
package com.syravel.android.app.activity;

import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class ModelDetailUnfollowCallback implements RequestTask.ResultCallback {
	final ModelDetailActivity activity;

	ModelDetailUnfollowCallback(ModelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			if (ResultParser.isSuccess(responseJson)) {
				UiUtils.showToast("\u6210\u529f\u53d6\u6d88\u5173\u6ce8");
				activity.userBean.attentionFlag = 0;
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
