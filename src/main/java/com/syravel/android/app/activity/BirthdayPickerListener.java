/*
 * Copies the date picked in the dialog into the activity's birthday calendar and shows it as
 * yyyy-MM-dd.
 */
package com.syravel.android.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ab.util.AbDateUtil;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

	final UserInfoDetailActivity activity;

	BirthdayPickerListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, as Calendar expects, so picking (1990, 4, 15) shows
		// 1990-05-15. The calendar's time-of-day fields keep their earlier values.
		activity.birthdayCalendar.set(year, monthOfYear, dayOfMonth);
		activity.birthdayView.setText(AbDateUtil.getStringByFormat(
				activity.birthdayCalendar.getTimeInMillis(), "yyyy-MM-dd"));
		activity.rightTitleView.setText("完成");
	}
}
