/*
 * Writes one of three fixed unit labels into the unit field, one per dialog button, then reveals
 * rightTitle.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.view.View;

class ModelInfoDayUnitDialogListener implements DialogInterface.OnClickListener {
	final ModelInfoDetailActivity activity;

	ModelInfoDayUnitDialogListener(ModelInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.unitEdit.setText("\u5929");
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.unitEdit.setText("\u5c0f\u65f6");
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			activity.unitEdit.setText("\u4ef6");
			break;
		}
		// rightTitle is revealed for any button, even for a which value outside the three cases,
		// which leaves the field unchanged.
		activity.rightTitle.setVisibility(View.VISIBLE);
	}
}
