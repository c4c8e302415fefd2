/*
 * Confirm button for a two-wheel picker on AuthModelActivity: it reads each wheel's current index,
 * looks the value up in that wheel's own array, shows the two values joined in the target view and
 * closes the dialog.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class WheelConfirmListener implements View.OnClickListener {

    private final TextView display;
    private final String[] firstValues;
    private final WheelView firstWheel;
    private final String[] secondValues;
    private final WheelView secondWheel;
    final AuthModelActivity activity;

    WheelConfirmListener(AuthModelActivity host, final TextView target, final String[] values1, final WheelView wheel1,
                         final String[] values2, final WheelView wheel2) {
        activity = host;
        display = target;
        firstValues = values1;
        firstWheel = wheel1;
        secondValues = values2;
        secondWheel = wheel2;
    }

    @Override
    public void onClick(final View v) {
        final int index1 = firstWheel.getCurrentItem();
        final String value1 = firstValues[index1];
        final int index2 = secondWheel.getCurrentItem();
        final String value2 = secondValues[index2];
        // The values are joined with no separator, so a first value "A" and a second value "1"
        // display as "A1"; each index must be in range of its own array.
        this.display.setText(value1 + value2);
        activity.dialog.dismiss();
    }
}
