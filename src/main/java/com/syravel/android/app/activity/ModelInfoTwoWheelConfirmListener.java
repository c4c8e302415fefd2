/*
 * Confirms a two-wheel picker: joins the current items of both wheels into the target text view,
 * reveals rightTitle and closes the dialog.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class ModelInfoTwoWheelConfirmListener implements View.OnClickListener {
	ModelInfoTwoWheelConfirmListener(ModelInfoDetailActivity activity, TextView view,
			String[] values1, WheelView wheel1, String[] values2, WheelView wheel2) {
		this.activity = activity;
		this.view = view;
		this.values1 = values1;
		this.wheel1 = wheel1;
		this.values2 = values2;
		this.wheel2 = wheel2;
	}

	final ModelInfoDetailActivity activity;
	private final TextView view;
	private final String[] values1;
	private final WheelView wheel1;
	private final String[] values2;
	private final WheelView wheel2;

	@Override
	public void onClick(View v) {
		// Each wheel's current index picks from its own array, e.g. index 1 of {"0","1"} and index
		// 0 of {"a","b"} give "1a".
		view.setText(values1[wheel1.getCurrentItem()]
				+ values2[wheel2.getCurrentItem()]);
		activity.rightTitle.setVisibility(View.VISIBLE);
		activity.dialog.dismiss();
	}
}
