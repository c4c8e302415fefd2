/*
 * Closes the activity's shared picker dialog without applying the wheel selection.
 */
package com.syravel.android.app.activity;

import android.view.View;

class WheelPickerCancelListener implements View.OnClickListener {

	final UserInfoDetailActivity activity;

	WheelPickerCancelListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
