/*
 * Finishes the activity returned by the photo pager adapter whenever the listened view is clicked,
 * ending that screen.
 */
package com.syravel.android.app.activity;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {
	final ModelAlbumDetailActivity.PhotoPagerAdapter adapter;

	AlbumBackClickListener(ModelAlbumDetailActivity.PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.getActivity().finish();
	}
}
