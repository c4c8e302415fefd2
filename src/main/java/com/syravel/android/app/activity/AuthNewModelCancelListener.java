/*
 * Closes the activity's current dialog when cancel is tapped, without applying any choice.
 */
package com.syravel.android.app.activity;

import android.view.View;

class AuthNewModelCancelListener implements View.OnClickListener {

	final AuthNewModelActivity activity;

	AuthNewModelCancelListener(AuthNewModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
