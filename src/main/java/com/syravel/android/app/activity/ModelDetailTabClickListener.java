/*
 * Switches the model detail screen to a fixed tab, except that tab 3 is refused with a toast when
 * the stored user's type parses to 0.
 */
package com.syravel.android.app.activity;

import android.view.View;

import app.util2.UiUtils;

import com.syravel.android.app.MyApplication;

class ModelDetailTabClickListener implements View.OnClickListener {
	ModelDetailTabClickListener(ModelDetailActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	final ModelDetailActivity activity;
	private final int tabIndex;

	@Override
	public void onClick(View v) {
		if (tabIndex == 3
				&& UiUtils.parseInt(MyApplication.loadUserInfo().userType) == 0) {
			UiUtils.showToast("\u9700\u8ba4\u8bc1\u624d\u80fd\u7ea6\u62cd");
		} else {
			// currentTab is stored before showTab; other code, such as the info callback's check
			// for tab 2, reads it.
			activity.currentTab = tabIndex;
			activity.showTab(tabIndex);
		}
	}
}
