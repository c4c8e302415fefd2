/*
 * Starts the camera to take a new avatar photo, with the capture written to a freshly created
 * image URI.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.util2.UiUtils;

class AvatarCameraClickListener implements DialogInterface.OnClickListener {

	final UserInfoDetailActivity activity;

	AvatarCameraClickListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Uri imageUri = UiUtils.createImageUri(activity);
			// The path is kept in a static field of UserInfoDetailActivity, shared by all its
			// instances, and is set before the camera starts.
			UserInfoDetailActivity.cameraPhotoPath = imageUri.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request code 3023 tags the camera result. Any failure while creating the URI or
			// launching the camera is only logged.
			activity.startActivityForResult(intent, 3023);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
