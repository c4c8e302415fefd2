/*
 * Hides a pager page's progress bar once an image load ends, and on success sizes the image view
 * to the screen width with the bitmap's aspect ratio before showing the bitmap.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syravel.android.app.MyApplication;

class AlbumImageLoadingListener extends SimpleImageLoadingListener {
	final ModelAlbumDetailActivity.PhotoPagerAdapter adapter;
	private final ModelAlbumDetailActivity.PhotoPagerAdapter.ViewHolder holder;

	AlbumImageLoadingListener(ModelAlbumDetailActivity.PhotoPagerAdapter adapter,
			ModelAlbumDetailActivity.PhotoPagerAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.progressBar.setVisibility(View.GONE);
		// Any Exception or OutOfMemoryError in this block is swallowed, so the superclass is still
		// notified and the page simply stays without this bitmap.
		try {
			holder.image.getLayoutParams().width = MyApplication
					.getScreenWidth(adapter.getActivity());
			// Height keeps the bitmap's aspect ratio in integer math: a screen width of 1080 and
			// an 800x600 bitmap give 1080 * 600 / 800 = 810.
			holder.image.getLayoutParams().height = holder.image
					.getLayoutParams().width * loadedImage.getHeight()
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
