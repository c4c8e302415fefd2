/*
 * Hides an album page's progress bar when its image finishes or fails loading. On success, it
 * sizes the image view to the full screen width, keeping the bitmap's aspect ratio.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syravel.android.app.MyApplication;

class AlbumImageLoadListener extends SimpleImageLoadingListener {

	final SceneAlbumDetailActivity.AlbumPagerAdapter adapter;
	private final SceneAlbumDetailActivity.AlbumPagerAdapter.ViewHolder holder;

	AlbumImageLoadListener(SceneAlbumDetailActivity.AlbumPagerAdapter adapter,
			SceneAlbumDetailActivity.AlbumPagerAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		holder.progressBar.setVisibility(View.GONE);
		// Any Exception or OutOfMemoryError in this block is swallowed, which leaves the view
		// without the bitmap. The progress bar is hidden before this block, so it is gone either
		// way.
		try {
			holder.image.getLayoutParams().width = MyApplication
					.getScreenWidth(adapter.activity);
			// The height is scaled from the width set just above, using integer division. An
			// 800x600 bitmap on a 1080-pixel-wide screen gets 600*1080/800 = 810.
			holder.image.getLayoutParams().height = loadedImage.getHeight()
					* holder.image.getLayoutParams().width
					/ loadedImage.getWidth();
			holder.image.setImageBitmap(loadedImage);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.progressBar.setVisibility(View.GONE);
		super.onLoadingFailed(imageUri, view, failReason);
	}
}
