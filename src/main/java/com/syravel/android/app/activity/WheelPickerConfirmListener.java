/*
 * Reports the wheel's current zero-based index to an item-select callback, such as
 * BloodTypeSelectListener, then closes the picker dialog.
 */
package com.syravel.android.app.activity;

import android.view.View;

import kankan.wheel.widget.WheelView;

class WheelPickerConfirmListener implements View.OnClickListener {

	final UserInfoDetailActivity activity;
	private final UserInfoDetailActivity.ItemSelectListener callback;
	private final WheelView wheel;

	WheelPickerConfirmListener(UserInfoDetailActivity activity,
			UserInfoDetailActivity.ItemSelectListener callback, WheelView wheel) {
		this.activity = activity;
		this.callback = callback;
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		// The callback runs before the dismiss, so it reads the selection while the dialog is
		// still shown.
		callback.onItemSelected(wheel.getCurrentItem());
		activity.dialog.dismiss();
	}
}
