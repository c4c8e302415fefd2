/*
 * On a dialog button, writes the styles picked in the container into the style field through
 * getSelectedStyles and reveals rightTitle.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.view.View;

import com.syravel.android.app.view.MyViewGroup;

class ModelInfoStyleDialogListener implements DialogInterface.OnClickListener {
	ModelInfoStyleDialogListener(ModelInfoDetailActivity activity, MyViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	final ModelInfoDetailActivity activity;
	private final MyViewGroup container;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so every button applies the current selection.
		activity.styleEdit.setText(ModelInfoDetailActivity.getSelectedStyles(activity, container));
		activity.rightTitle.setVisibility(View.VISIBLE);
	}
}
