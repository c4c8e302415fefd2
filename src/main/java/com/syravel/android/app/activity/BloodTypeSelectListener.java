/*
 * Applies a wheel selection to the blood type: the display text comes from the table and a numeric
 * code is stored.
 */
package com.syravel.android.app.activity;

import app.util2.AppConstants;

class BloodTypeSelectListener implements UserInfoDetailActivity.ItemSelectListener {

	final UserInfoDetailActivity activity;

	BloodTypeSelectListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index) {
		activity.bloodTypeView.setText(AppConstants.BLOOD_TYPES[index]);
		// The stored code is the one-based index as a string, so index 2 becomes "3".
		activity.userInfo.bloodType = "" + (index + 1);
		activity.rightTitleView.setText("完成");
	}
}
