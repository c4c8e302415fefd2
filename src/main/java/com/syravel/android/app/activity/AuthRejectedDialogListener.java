/*
 * Button handler for the rejected-review dialog built by AuthModelInfoCallback; any button
 * finishes that callback's activity.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class AuthRejectedDialogListener implements android.content.DialogInterface.OnClickListener {

	final AuthModelInfoCallback owner;

	AuthRejectedDialogListener(AuthModelInfoCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
