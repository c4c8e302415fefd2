/*
 * Sets the male gender label and stores gender code "0".
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class GenderMaleClickListener implements DialogInterface.OnClickListener {

	final UserInfoDetailActivity activity;

	GenderMaleClickListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderView.setText("男");
		// Code 0 is the only value UserInfoResponseListener maps to the male label.
		activity.userInfo.gender = "0";
		activity.rightTitleView.setText("完成");
	}
}
