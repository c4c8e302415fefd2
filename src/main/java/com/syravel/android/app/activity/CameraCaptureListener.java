/*
 * Dialog choice that launches the camera for AuthModelActivity, telling it to write the photo to a
 * newly created image URI whose path is kept in the static AuthModelActivity.photoPath.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.util2.UiUtils;

class CameraCaptureListener implements DialogInterface.OnClickListener {

    final AuthModelActivity activity;
    private final View view;

    CameraCaptureListener(AuthModelActivity host, View clickedView) {
        activity = host;
        view = clickedView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            final Uri uri = UiUtils.createImageUri(activity);
            // With EXTRA_OUTPUT the camera writes the photo to that URI, so the path saved here is
            // what later locates the file.
            AuthModelActivity.photoPath = uri.getPath();
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, 3023);
            activity.selectedImageId = view.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
