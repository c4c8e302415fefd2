/*
 * Maps each of the three reject buttons to its reason string and passes the chosen reason to the
 * activity's appointment audit with code 1.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.syravel.android.app.R;

class AppointmentRejectClickListener implements View.OnClickListener {
	final AppointmentDetailActivity activity;

	AppointmentRejectClickListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Starts empty, so a click from any other view id still triggers the audit, with an empty
		// reason.
		String reason = "";
		switch (v.getId()) {
		case R.id.reject_1:
			reason = activity.getString(R.string.reject_reason_1);
			break;
		case R.id.reject_2:
			reason = activity.getString(R.string.reject_reason_2);
			break;
		case R.id.reject_3:
			reason = activity.getString(R.string.reject_reason_3);
			break;
		}
		activity.auditAppointment(1, reason);
	}
}
