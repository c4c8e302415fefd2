/*
 * Dialog button handler that calls the activity's auditAppointment with 0 and an empty string,
 * whichever button was pressed.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class AppointmentDetailDialogListener implements android.content.DialogInterface.OnClickListener {

	final AppointmentDetailActivity activity;

	AppointmentDetailDialogListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.auditAppointment(0, "");
	}
}
