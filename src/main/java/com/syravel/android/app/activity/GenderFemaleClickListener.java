/*
 * Sets the female gender label and stores gender code "1".
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class GenderFemaleClickListener implements DialogInterface.OnClickListener {

	final UserInfoDetailActivity activity;

	GenderFemaleClickListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderView.setText("女");
		// UserInfoResponseListener shows only code 0 as male, so "1" displays as female there.
		activity.userInfo.gender = "1";
		activity.rightTitleView.setText("完成");
	}
}
