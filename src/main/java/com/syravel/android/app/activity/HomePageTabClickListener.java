/*
 * Switches the home page to a fixed tab on click, storing the index in the activity before showTab
 * draws it.
 */
package com.syravel.android.app.activity;

import android.view.View;

class HomePageTabClickListener implements View.OnClickListener {
	final ModelHomePageActivity activity;
	private final int tabIndex;

	HomePageTabClickListener(ModelHomePageActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.selectedIndex = tabIndex;
		ModelHomePageActivity.showTab(activity, tabIndex);
	}
}
