/*
 * Refreshes the show screen's content fragment when a broadcast arrives whose action equals
 * ModelShowActivity's class name.
 */
package com.syravel.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ModelShowRefreshReceiver extends BroadcastReceiver {
	final ModelShowActivity activity;

	ModelShowRefreshReceiver(ModelShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(ModelShowActivity.class.getName(),
				intent.getAction())) {
			// The fragment may not exist yet, so a null one is skipped and the broadcast has no
			// effect.
			if (activity.contentFragment != null) {
				activity.contentFragment.refresh();
			}
		}
	}
}
