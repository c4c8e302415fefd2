/*
 * Dialog button handler that creates a new image URI, records its path on the album fragment as
 * cameraPath, and launches the camera to write the photo there with request code 3023. Failures
 * are only logged.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.util2.UiUtils;

class CameraClickListener implements DialogInterface.OnClickListener {
	CameraClickListener(ModelAlbumFragment owner) {
		this.owner = owner;
	}

	final ModelAlbumFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Uri uri = UiUtils.createImageUri(owner.getActivity());
			owner.cameraPath = uri.getPath();
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			owner.startActivityForResult(intent, 3023);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
