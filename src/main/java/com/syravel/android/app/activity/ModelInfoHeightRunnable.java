/*
 * Sets the container's layout height to the screen width in pixels when run, for example 1080 on a
 * 1080-pixel-wide screen; the container's width is left as it is.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.view.MyViewGroup;

class ModelInfoHeightRunnable implements Runnable {
	ModelInfoHeightRunnable(ModelInfoDetailActivity activity, MyViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	final ModelInfoDetailActivity activity;
	private final MyViewGroup container;

	@Override
	public void run() {
		container.getLayoutParams().height = MyApplication
				.getScreenWidth(activity);
	}
}
