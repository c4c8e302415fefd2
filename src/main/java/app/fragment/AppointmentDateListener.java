/*
 * Receives the date chosen in the appointment date picker, stores it on the owning fragment as
 * midnight of that day in the given Calendar's time zone, and shows it as yyyy-MM-dd in the
 * fragment's date view.
 */
package app.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ab.util.AbDateUtil;

import java.util.Calendar;

class AppointmentDateListener implements DatePickerDialog.OnDateSetListener {
    final AppointmentFragment owner;

    private final Calendar calendar;


    AppointmentDateListener(AppointmentFragment owner, Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        calendar.set(year, month, day, 0, 0, 0);
        owner.dateMillis = calendar.getTimeInMillis();
        owner.dateView.setText(AbDateUtil.getStringByFormat(owner.dateMillis, "yyyy-MM-dd"));
    }
}
