/*
 * Confirm button for a one-wheel picker: copies the string at the wheel's current index into the
 * target text view and closes the host activity's dialog.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class SingleWheelConfirmListener implements View.OnClickListener {

    private final TextView display;
    private final String[] values;
    private final WheelView wheel;
    final BaseAuthActivity activity;

    SingleWheelConfirmListener(BaseAuthActivity host, final TextView target, final String[] items, final WheelView wheelView) {
        activity = host;
        display = target;
        values = items;
        wheel = wheelView;
    }

    @Override
    public void onClick(final View v) {
        // The wheel index goes straight into values, so the wheel and the array must list the same
        // items in the same order.
        final int index = this.wheel.getCurrentItem();
        final String value = this.values[index];
        this.display.setText(value);
        activity.dialog.dismiss();
    }
}
