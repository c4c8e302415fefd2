/*
 * Sets the job state field to the full-time label and stores code 2 on the activity; which dialog
 * button was pressed is ignored.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class AuthNewModelFullTimeListener implements DialogInterface.OnClickListener {

	final AuthNewModelActivity activity;

	AuthNewModelFullTimeListener(AuthNewModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.jobStateInput.setText("全职");
		activity.jobStateValue = 2;
	}
}
