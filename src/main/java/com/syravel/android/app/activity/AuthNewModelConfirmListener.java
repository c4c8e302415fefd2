/*
 * Writes the two wheel selections into a text view and then closes the activity's dialog.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class AuthNewModelConfirmListener implements View.OnClickListener {

	final AuthNewModelActivity activity;

	private final TextView resultView;
	private final String[] firstItems;
	private final WheelView firstWheel;
	private final String[] secondItems;
	private final WheelView secondWheel;

	AuthNewModelConfirmListener(AuthNewModelActivity activity,TextView resultView, String firstItems[],
			WheelView firstWheel, String[] secondItems, WheelView secondWheel) {
		this.activity = activity;
		this.resultView = resultView;
		this.firstItems = firstItems;
		this.firstWheel = firstWheel;
		this.secondItems = secondItems;
		this.secondWheel = secondWheel;
	}

	@Override
	public void onClick(View v) {
		// Each wheel's current index is looked up in its own array, and the two texts are joined
		// with no separator: indexes 1 and 0 give firstItems[1] + secondItems[0].
		resultView.setText(firstItems[firstWheel.getCurrentItem()]
				+ secondItems[secondWheel.getCurrentItem()]);
		activity.dialog.dismiss();
	}
}
