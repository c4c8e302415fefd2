/*
 * Ignores the reply content. Once the request returns, it hides the loading view and reloads the
 * album photo list.
 */
package app.fragment;

import android.view.View;

import app.util2.RequestTask;

class ReloadCallback implements RequestTask.ResultCallback {
	ReloadCallback(ModelAlbumFragment owner) {
		this.owner = owner;
	}

	final ModelAlbumFragment owner;

	@Override
	public void onResult(String url, String response) {
		owner.loadingView.setVisibility(View.GONE);
		owner.loadPhotoList();
	}
}
