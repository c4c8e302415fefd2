/*
 * Confirms a photo deletion by removing the photo's path from the list and redrawing the list.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class DeletePhotoClickListener implements DialogInterface.OnClickListener {

	final PhotoLongClickListener parent;
	private final String path;

	DeletePhotoClickListener(PhotoLongClickListener parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// remove(Object) drops only the first equal path and does nothing if no path matches.
		parent.activity.photoPaths.remove(path);
		parent.activity.refreshPhotoList();
	}
}
