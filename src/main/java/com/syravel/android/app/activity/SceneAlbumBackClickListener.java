/*
 * Closes the album activity that owns the pager adapter when the back control is clicked.
 */
package com.syravel.android.app.activity;

import android.view.View;

class SceneAlbumBackClickListener implements View.OnClickListener {

	final SceneAlbumDetailActivity.AlbumPagerAdapter adapter;

	SceneAlbumBackClickListener(SceneAlbumDetailActivity.AlbumPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.finish();
	}
}
