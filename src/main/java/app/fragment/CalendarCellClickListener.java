/*
 * Reacts to a tap on a calendar day by showing that day's date as text and reloading the memos and
 * both appointment lists for the new selection.
 */
package app.fragment;

import com.ab.util.AbDateUtil;
import com.syravel.android.app.view.calendar.CalendarCellView;
import com.syravel.android.app.view.calendar.CalendarView;

class CalendarCellClickListener implements CalendarView.OnCellClickListener {
    final ScheduleFragment fragment;

    CalendarCellClickListener(ScheduleFragment scheduleFragment) {
        fragment = scheduleFragment;
    }

    @Override
    public void onCellClick(int index) {
        CalendarCellView clickedCCV = fragment.cv.getCalendarCells().get(index);
        fragment.selectedDayView.setText(AbDateUtil.getStringByFormat(clickedCCV.getThisCellDate().getTimeInMillis(), "yyyy\u5E74MM\u6708dd\u65E5"));
        // The memo query takes the padded form of the selected date, unlike the appointment
        // queries.
        fragment.loadMemos(fragment.cv.getCalSelectedPadded());
        fragment.loadAppointments("0");
        fragment.loadAppointments("2,3");
    }
}
