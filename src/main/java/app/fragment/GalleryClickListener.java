/*
 * Dialog button listener that opens the system image picker for the owning ModelAlbumFragment; the
 * pick comes back to that fragment under request code 3021.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class GalleryClickListener implements DialogInterface.OnClickListener {
	GalleryClickListener(ModelAlbumFragment owner) {
		this.owner = owner;
	}

	final ModelAlbumFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		owner.startActivityForResult(intent, 3021);
	}
}
