/*
 * Dialog choice that opens the system image picker for AuthNewModelActivity and records which view
 * asked for the image.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class AuthNewModelGalleryPickListener implements DialogInterface.OnClickListener {

    private final View view;
    final AuthNewModelActivity activity;

    AuthNewModelGalleryPickListener(AuthNewModelActivity host, View clickedView) {
        activity = host;
        view = clickedView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The pick result comes back later through onActivityResult with request code 3021, so
        // setting selectedImageId just after the launch still happens first and tells the activity
        // which view to fill.
        activity.startActivityForResult(intent, 3021);
        activity.selectedImageId = view.getId();
    }
}
