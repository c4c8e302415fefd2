/*
 * Turns the date picked in ShootFragment's dialog into local midnight and writes it, formatted,
 * into the fragment's date view, which the submit request reads later.
 */
package app.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import com.ab.util.AbDateUtil;

/**
 * Writes the picked date into the booking form of ShootFragment as yyyy-MM-dd.
 */
class ShootDateListener implements DatePickerDialog.OnDateSetListener {
    final ShootFragment owner;

    ShootDateListener(ShootFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based, as Calendar's are, so month passes through unchanged.
        calendar.set(year, month, day, 0, 0, 0);
        owner.dateView.setText(AbDateUtil.getStringByFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
    }
}
