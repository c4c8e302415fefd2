/*
 * Applies the gift reply. On success it toasts, sets RESULT_OK on the gift activity and finishes
 * it; on failure it toasts the server's message. The loading view is hidden in both cases.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class SendGiftResponseListener implements RequestTask.ResultCallback {

	final SendGiftDialogListener owner;

	SendGiftResponseListener(SendGiftDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			if (ResultParser.isSuccess(result)) {
				UiUtils.showToast("送礼成功！");
				// RESULT_OK is set with no intent, so the caller learns only that the send
				// succeeded.
				owner.activity.setResult(Activity.RESULT_OK);
				owner.activity.finish();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.activity.loadingView.setVisibility(View.GONE);
	}
}
