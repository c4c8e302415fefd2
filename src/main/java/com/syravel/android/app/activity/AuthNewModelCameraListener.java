/*
 * Launches the camera from an action-sheet choice. The camera writes the photo to a newly created
 * image URI, whose path the activity keeps, and the listener records which view opened the sheet.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.util2.UiUtils;

class AuthNewModelCameraListener implements DialogInterface.OnClickListener {

	final AuthNewModelActivity activity;

	private final View triggerView;

	AuthNewModelCameraListener(AuthNewModelActivity activity, View fromView) {
		this.activity = activity;
		this.triggerView = fromView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Uri uri = UiUtils.createImageUri(activity);
			activity.cameraImagePath = uri.getPath();
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 3023 is the request code that the activity's result handler has to match for a
			// camera photo.
			activity.startActivityForResult(captureIntent,3023);
			// This is set after the launch call but before any result arrives, because the camera
			// result comes back in a later callback.
			activity.selectedImageId = triggerView.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
