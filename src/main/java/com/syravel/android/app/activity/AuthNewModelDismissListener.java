/*
 * Closes the activity's current dialog on click, which has the same effect as the cancel listener.
 */
package com.syravel.android.app.activity;

import android.view.View;

class AuthNewModelDismissListener implements View.OnClickListener {
	final AuthNewModelActivity activity;

	AuthNewModelDismissListener(AuthNewModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
