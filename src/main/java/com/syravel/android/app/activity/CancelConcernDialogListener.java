/*
 * Confirms an unfollow from a dialog by requesting cancelConcerns for the given user id.
 * CancelConcernResponseListener then applies the reply to the friend list.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.view.View;

import com.syravel.android.app.bean.BaseFriend;

import app.util2.RequestTask;

/**
 * 响应取消关注按钮点击
 *
 */
class CancelConcernDialogListener implements DialogInterface.OnClickListener {

	final FriendsActivity activity;
	private final String userId;
	private final BaseFriend friend;

	CancelConcernDialogListener(FriendsActivity activity, String userId,
			BaseFriend friend) {
		this.activity = activity;
		this.userId = userId;
		this.friend = friend;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The loading view doubles as a busy flag: a click while it is visible sends no second
		// request, and the response listener hides it again.
		if (activity.loadingView.getVisibility() == View.GONE) {
			activity.loadingView.setVisibility(View.VISIBLE);
			new RequestTask(String.format("http://api.example:80/mtp/cancelConcerns.htm?toUserId=%s", userId),
					new CancelConcernResponseListener(this, friend)).execute();
		}
	}
}
