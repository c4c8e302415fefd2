package com.syravel.android.app.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util2.UiUtils;

/**
 * Month grid: a row of weekday names over 6 rows of 7 CalendarCellViews, Sunday first. One date
 * is selected (today at first); a cell click selects its date and is passed on to the listener
 * set with setOnItemClickListener.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCellClickListener {
        void onCellClick(int position);
    }

    /** The 42 cells, row by row. */
    List<CalendarCellView> cells = new ArrayList<CalendarCellView>();
    /** When true, dates before today cannot be selected. */
    public boolean restrictPast;
    Calendar selectedDate = Calendar.getInstance();
    OnCellClickListener cellClickListener;
    private int showingYear;
    private int showingMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellWidth = MyApplication.getScreenWidth(context) / 7;
        int cellHeight = UiUtils.dpToPx(context, 50);

        LinearLayout header = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            TextView dayView = new TextView(context);
            dayView.setText(day);
            dayView.setGravity(Gravity.CENTER);
            dayView.setTextColor(Color.rgb(86, 86, 86));
            header.addView(dayView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header);

        CellClickListener listener = new CellClickListener(this);
        for (int row = 0; row < 6; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                CalendarCellView cell = new CalendarCellView(context, row * 7 + col, cellWidth, cellHeight);
                cell.setLayoutParams(new LinearLayout.LayoutParams(0, cellHeight, 1));
                cell.setOnItemClickListener(listener);
                cells.add(cell);
                rowLayout.addView(cell);
            }
            addView(rowLayout);
        }
        showMonth(Calendar.getInstance());
    }

    /** Shows the month of the given date; the cells lose the statuses and marks of the month before. */
    public void showMonth(Calendar month) {
        showingYear = month.get(Calendar.YEAR);
        showingMonth = month.get(Calendar.MONTH);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(showingYear, showingMonth, 1);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        Calendar today = Calendar.getInstance();
        for (CalendarCellView cell : cells) {
            cell.bind(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), false,
                    sameDay(day, selectedDate), sameDay(day, today), showingMonth, false);
            cell.setStatus(0);
            cell.setMemoStatus(0);
            cell.setAppointMent(0);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The month shown, as "yyyy-M". */
    public String getCurrentMonth() {
        return showingYear + "-" + (showingMonth + 1);
    }

    public List<CalendarCellView> getCalendarCells() {
        return cells;
    }

    /** The selected date as "yyyy-M-d", the form of CalendarCellView.getThisCellDateStr. */
    public String getCalSelected() {
        return selectedDate.get(Calendar.YEAR) + "-" + (selectedDate.get(Calendar.MONTH) + 1) + "-"
                + selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    /** The selected date as "yyyy-MM-dd". */
    public String getCalSelectedPadded() {
        return String.format("%04d-%02d-%02d", selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1,
                selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnItemClickListener(OnCellClickListener listener) {
        cellClickListener = listener;
    }
}
