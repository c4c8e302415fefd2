/*
 * Applies the unfollow reply. On success it toasts and removes the friend from the adapter's
 * items; otherwise it toasts the server's message.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.syravel.android.app.bean.BaseFriend;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class CancelConcernResponseListener implements RequestTask.ResultCallback {

	final CancelConcernDialogListener owner;
	private final BaseFriend friend;

	CancelConcernResponseListener(CancelConcernDialogListener owner,
			BaseFriend friend) {
		this.owner = owner;
		this.friend = friend;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			if (ResultParser.isSuccess(result)) {
				UiUtils.showToast("成功取消关注");
				// The BaseFriend removed is the one carried through the dialog listener. The
				// adapter is notified afterwards so the list redraws.
				owner.activity.adapter.getItems().remove(friend);
				owner.activity.adapter.notifyDataSetChanged();
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The view is hidden on every path, success, failure or exception, which lets the dialog
		// listener's guard accept the next click.
		owner.activity.loadingView.setVisibility(View.GONE);
	}
}
