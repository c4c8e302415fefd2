/*
 * Hides a photo page's progress bar when its image finishes or fails loading. On success, it sizes
 * the image view to the screen width, keeping the bitmap's aspect ratio.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syravel.android.app.MyApplication;

class ShowPhotoImageLoadListener extends SimpleImageLoadingListener {

	final ShowPhotoActivity.PhotoPagerAdapter adapter;
	private final ShowPhotoActivity.PhotoPagerAdapter.ViewHolder holder;

	ShowPhotoImageLoadListener(ShowPhotoActivity.PhotoPagerAdapter adapter,
			ShowPhotoActivity.PhotoPagerAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		holder.progressBar.setVisibility(View.GONE);
		// Any Exception or OutOfMemoryError here is swallowed, and the bitmap is not shown. The
		// progress bar is already hidden.
		try {
			// The params object is read once and changed in place. The height is then derived from
			// the width just set: a 1200x900 bitmap on a 720-pixel-wide screen gets 900*720/1200 =
			// 540.
			LayoutParams layoutParams = holder.image.getLayoutParams();
			layoutParams.width = MyApplication
					.getScreenWidth(adapter.activity);
			layoutParams.height = loadedImage.getHeight()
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
