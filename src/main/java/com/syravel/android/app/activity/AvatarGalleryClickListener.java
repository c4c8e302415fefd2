/*
 * Dialog button listener that opens the system image picker for UserInfoDetailActivity; the pick
 * returns to that activity under request code 3021.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class AvatarGalleryClickListener implements DialogInterface.OnClickListener {

	final UserInfoDetailActivity activity;

	AvatarGalleryClickListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 3021);
	}
}
