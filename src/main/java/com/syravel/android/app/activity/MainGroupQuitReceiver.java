/*
 * Broadcast receiver that sends the main screen back to tab 0 when the action matches and the
 * "action" extra is "quit". Other intents are ignored.
 */
package com.syravel.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class MainGroupQuitReceiver extends BroadcastReceiver {

	final MainGroupActivity activity;

	MainGroupQuitReceiver(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.fulishe.atp.android.activity.MainGroupActivity")) {
			// TextUtils.equals accepts a null extra, which simply compares unequal to "quit".
			if (TextUtils.equals(intent.getStringExtra("action"), "quit")) {
				// currentTab is updated together with switchTab, as the tab click listener does,
				// so a later tap on tab 0 is seen as a re-tap.
				activity.currentTab = 0;
				activity.switchTab(0);
			}
		}
	}
}
