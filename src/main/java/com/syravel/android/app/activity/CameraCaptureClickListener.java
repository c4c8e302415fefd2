/*
 * Launches the camera from the mini-blog photo dialog, with the capture written to a new image
 * URI.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.util2.UiUtils;

class CameraCaptureClickListener implements DialogInterface.OnClickListener {

	final SubmitPhotoPickClickListener parent;

	CameraCaptureClickListener(SubmitPhotoPickClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any failure while creating the URI or starting the camera is only logged.
		try {
			Uri imageUri = UiUtils.createImageUri(parent.activity);
			// The target path is stored in an instance field of the activity before the camera
			// starts, unlike the avatar flow's static field.
			parent.activity.cameraPhotoPath = imageUri.getPath();
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					imageUri);
			parent.activity.startActivityForResult(
					intent, 3023);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
