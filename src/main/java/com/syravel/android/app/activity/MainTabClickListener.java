/*
 * Handles a tap on one of the main tabs. Tabs 2 and 3 need a login and open LoginActivity instead.
 * A different tab is switched to, and re-tapping tab 0 sends a broadcast.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.MyApplication;

class MainTabClickListener implements View.OnClickListener {

	final MainGroupActivity activity;
	private final int tabIndex;

	MainTabClickListener(MainGroupActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.appUtil.closeSoftInput(activity);
		if (tabIndex == 2 || tabIndex == 3) {
			if (!MyApplication.isLoggedIn()) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				return;
			}
		}
		// Re-tapping any tab other than 0 does nothing; for example, tapping tab 1 while on tab 1
		// matches neither branch.
		if (activity.currentTab != tabIndex) {
			activity.currentTab = tabIndex;
			activity.switchTab(tabIndex);
		} else if (activity.currentTab == 0) {
			Intent intent = new Intent("com.syravel.android.app.activity.ModelShowActivity");
			activity.sendBroadcast(intent);
		}
	}
}
