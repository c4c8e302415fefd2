/*
 * Sets the job state field to the part-time label and stores code 1 on the activity; which dialog
 * button was pressed is ignored.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class AuthNewModelPartTimeListener implements DialogInterface.OnClickListener {

	final AuthNewModelActivity activity;

	AuthNewModelPartTimeListener(AuthNewModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity. jobStateInput.setText("兼职");
		activity.jobStateValue = 1;
	}
}
