/*
 * Dismisses the activity's shared dialog on click without changing any form field.
 */
package com.syravel.android.app.activity;

import android.view.View;

class ModelInfoCancelListener implements View.OnClickListener {
	final ModelInfoDetailActivity activity;

	ModelInfoCancelListener(ModelInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
