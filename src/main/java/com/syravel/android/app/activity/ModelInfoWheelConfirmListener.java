/*
 * Confirms a one-wheel picker: writes the wheel's current value plus a unit suffix into the target
 * view, reveals rightTitle and closes the dialog.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class ModelInfoWheelConfirmListener implements View.OnClickListener {
	ModelInfoWheelConfirmListener(ModelInfoDetailActivity activity, TextView view,
			String[] values, WheelView wheel, String unit) {
		this.activity = activity;
		this.view = view;
		this.values = values;
		this.wheel = wheel;
		this.unit = unit;
	}

	final ModelInfoDetailActivity activity;
	private final TextView view;
	private final String[] values;
	private final WheelView wheel;
	private final String unit;

	@Override
	public void onClick(View v) {
		// For example, value "170" at the current index and unit "cm" produce "170cm".
		view.setText(values[wheel.getCurrentItem()] + unit);
		activity.rightTitle.setVisibility(View.VISIBLE);
		activity.dialog.dismiss();
	}
}
