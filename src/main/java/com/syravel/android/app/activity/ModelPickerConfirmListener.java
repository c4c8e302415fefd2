/*
 * Writes the wheel's selected item into a label and closes the activity's picker dialog.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class ModelPickerConfirmListener implements View.OnClickListener {

	final AuthModelActivity activity;
	private final String[] items;
	private final WheelView wheel;
	private final TextView label;

	ModelPickerConfirmListener(AuthModelActivity activity, TextView label,
			String[] items, WheelView wheel) {
		this.activity = activity;
		this.label = label;
		this.items = items;
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		// The wheel's current index must fall within items; the item at that index is shown as is.
		label.setText(items[wheel.getCurrentItem()]);
		activity.dialog.dismiss();
	}
}
