/*
 * When the dialog is confirmed, sends one unit of the activity's current gift to its userId.
 * SendGiftResponseListener handles the reply.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.view.View;

import app.util2.RequestTask;

class SendGiftDialogListener implements DialogInterface.OnClickListener {

	final GiftDetailActivity activity;

	SendGiftDialogListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The loading view is shown before the request and hidden again by
		// SendGiftResponseListener.
		activity.loadingView.setVisibility(View.VISIBLE);
		new RequestTask(String.format("http://api.example:80/mtp/sendGift.htm?giftId=%s&toUserId=%s&giftNumber=1",
				activity.gift.giftId, activity.userId),
				new SendGiftResponseListener(this)).execute();
	}
}
