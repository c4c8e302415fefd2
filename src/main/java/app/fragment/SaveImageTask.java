package app.fragment;

import android.graphics.Bitmap;

import com.syravel.android.app.MyApplication;

import app.util2.UiUtils;

class SaveImageTask implements Runnable {
	private final String url;

	SaveImageTask(ModelAlbumFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	final ModelAlbumFragment owner;

	@Override
	public void run() {
		try {
			String path = MyApplication.getPicDir() + url.hashCode();
			Bitmap bmp = UiUtils.decodeSampledBitmap(url, 1024, 1024);
			UiUtils.saveBitmap(bmp, path);
			owner.getActivity().runOnUiThread(new PhotoUploadRunner(this, path));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
