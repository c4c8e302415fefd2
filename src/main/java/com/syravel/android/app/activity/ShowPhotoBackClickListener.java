/*
 * Closes the photo activity that owns the pager adapter when the back control is clicked.
 */
package com.syravel.android.app.activity;

import android.view.View;

class ShowPhotoBackClickListener implements View.OnClickListener {

	final ShowPhotoActivity.PhotoPagerAdapter adapter;

	ShowPhotoBackClickListener(ShowPhotoActivity.PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.finish();
	}
}
