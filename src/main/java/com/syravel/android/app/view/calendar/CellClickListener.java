/*
 * Handles a tap on a calendar cell. Padding cells outside the shown month are ignored. If
 * calendarView.restrictPast is set, dates more than a day in the past are refused with a toast.
 * Otherwise the date is copied into calendarView.selectedDate, only the tapped cell is left
 * selected, and calendarView.cellClickListener, if set, receives the position.
 */
package com.syravel.android.app.view.calendar;

import app.util2.UiUtils;

import android.text.format.DateUtils;

import java.util.Calendar;

class CellClickListener implements CalendarView.OnCellClickListener {
    final CalendarView calendarView;

    CellClickListener(CalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onCellClick(int cellPosition) {
        CalendarCellView thisCell = calendarView.cells.get(cellPosition);
        if (thisCell.isInCurrentMonth()) {
                    long nowDate  = Calendar.getInstance().getTimeInMillis();
                    long selectDate  = thisCell.getThisCellDate().getTimeInMillis();
                    // dates more than one day in the past cannot be selected when restricted
                    if (calendarView.restrictPast&&(nowDate-selectDate>DateUtils.DAY_IN_MILLIS)){
                        UiUtils.showToast("本日期不能选择");
                        return ;
                    }
                    calendarView.selectedDate.setTimeInMillis(thisCell.getThisCellDate().getTimeInMillis());
                    // Every cell is cleared first so exactly one remains selected; setSelected
                    // redraws only the cells whose state changed.
                    for (int i = 0; i < calendarView.cells.size(); i++) {
                        calendarView.cells.get(i).setSelected(false);
                    }
                    thisCell.setSelected(true);
                    if (calendarView.cellClickListener != null)
                        calendarView.cellClickListener.onCellClick(cellPosition);
        }
    }
}
