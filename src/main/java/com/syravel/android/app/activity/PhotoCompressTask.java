/*
 * Downscales a picked photo into the app's picture directory, then hands the new path to
 * AddPhotoRunnable on the UI thread.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;

import com.syravel.android.app.MyApplication;

import app.util2.UiUtils;

class PhotoCompressTask implements Runnable {

	final SubmitMiniBlogActivity activity;
	private final String path;

	PhotoCompressTask(SubmitMiniBlogActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		// On any Exception or OutOfMemoryError, the failure is only logged and no path is added to
		// the list.
		try {
			// The file name is the source path's hashCode, so the same source always maps to the
			// same file. The number may be negative.
			String newPath = MyApplication.getPicDir() + path.hashCode();
			// The photo is decoded with 1024x1024 as the sampling target before it is saved.
			Bitmap b = UiUtils.decodeSampledBitmap(path, 1024, 1024);
			UiUtils.saveBitmap(b, newPath);
			activity.runOnUiThread(new AddPhotoRunnable(this, newPath));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
