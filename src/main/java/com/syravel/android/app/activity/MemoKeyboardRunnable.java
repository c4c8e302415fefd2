/*
 * Runnable that opens the soft keyboard for the memo activity's input field, using the application
 * context.
 */
package com.syravel.android.app.activity;

import app.util2.UiUtils;

class MemoKeyboardRunnable implements Runnable {

	final MemoActivity activity;

	MemoKeyboardRunnable(MemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UiUtils.showSoftInput(activity.getApplicationContext(), activity.memoInput);
	}
}
