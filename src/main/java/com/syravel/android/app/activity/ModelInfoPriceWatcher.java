/*
 * Reveals rightTitle on the info screen whenever the price text changes, reaching the activity
 * through the callback that registered the watcher.
 */
package com.syravel.android.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ModelInfoPriceWatcher implements TextWatcher {
	final ModelCardInfoCallback parent;

	ModelInfoPriceWatcher(ModelCardInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every edit, so typing the old price back in does not hide rightTitle again.
		parent.activity.rightTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
