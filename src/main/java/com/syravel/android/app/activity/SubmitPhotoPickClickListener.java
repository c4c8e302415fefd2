/*
 * Opens a choose-photo dialog that offers camera capture or a gallery pick, unless the photo list
 * is full.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.util2.UiUtils;

class SubmitPhotoPickClickListener implements View.OnClickListener {

	final SubmitMiniBlogActivity activity;

	SubmitPhotoPickClickListener(SubmitMiniBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only a size of exactly 10 blocks the dialog. AddPhotoRunnable inserts before the last
		// entry, so that entry stays last as photos are added.
		if (activity.photoPaths.size() == 10) {
			UiUtils.showToast("图片不能超过9张。");
		} else {
			// The camera option goes through CameraCaptureClickListener, and the gallery option is
			// handled inline below.
			UiUtils.createDialog(activity, "选照片", null, null, "照相机拍照",
					new CameraCaptureClickListener(this), "从照片库选择",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Intent.ACTION_PICK);
							// The picker accepts any image MIME type.
							intent.setType("image/*");
							// Request code 3021 marks the gallery pick result in the activity.
							activity.startActivityForResult(
									intent, 3021);
						}
					}, "取消", null).show();
		}
	}
}
