/*
 * Sets the job state from a two-button dialog: positive stores 2 and negative stores 1, each with
 * its own fixed label.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.view.View;

class ModelInfoJobStateDialogListener implements
		DialogInterface.OnClickListener {
	final ModelInfoDetailActivity activity;

	ModelInfoJobStateDialogListener(ModelInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.jobStateEdit.setText("\u5168\u804c");
			activity.jobState = 2;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.jobStateEdit.setText("\u517c\u804c");
			activity.jobState = 1;
			break;
		}
		// Revealed for every button, including a neutral one that changes neither field.
		activity.rightTitle.setVisibility(View.VISIBLE);
	}
}
