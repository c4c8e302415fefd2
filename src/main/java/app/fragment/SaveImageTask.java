/*
 * Background job that decodes the chosen image with a 1024 x 1024 requested size and saves it in
 * the picture directory, named by the source path's hash code, so the same source maps to the same
 * file. It then posts the upload to the UI thread. Exceptions and out-of-memory errors are logged
 * and skip the upload.
 */
package app.fragment;

import android.graphics.Bitmap;

import com.syravel.android.app.MyApplication;

import app.util2.UiUtils;

class SaveImageTask implements Runnable {
	private final String sourcePath;

	SaveImageTask(ModelAlbumFragment owner, String sourcePath) {
		this.owner = owner;
		this.sourcePath = sourcePath;
	}

	final ModelAlbumFragment owner;

	@Override
	public void run() {
		try {
			String path = MyApplication.getPicDir() + sourcePath.hashCode();
			Bitmap bmp = UiUtils.decodeSampledBitmap(sourcePath, 1024, 1024);
			UiUtils.saveBitmap(bmp, path);
			owner.getActivity().runOnUiThread(new PhotoUploadRunner(this, path));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
