/*
 * Handles the upload-token reply. resultCode 0 stores the token on the album fragment and uploads
 * path with a new ImageUploader. Any other code asks for a token again through uploadPhotoFile.
 */
package app.fragment;

import org.json.JSONObject;

import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;
import upload.ImageUploader;

class UploadTokenCallback implements RequestTask.ResultCallback {
	UploadTokenCallback(ModelAlbumFragment owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	final ModelAlbumFragment owner;
	private final String path;

	@Override
	public void onResult(String url, String result) {
		try {
			JSONObject res = new JSONObject(result);
			String resultCode = res.getString("resultCode");
			
			if (UiUtils.parseInt(resultCode) == 0) {
				owner.uploadToken = res.getString("data");
				owner.uploadWithToken(path, new ImageUploader());
			} else {
				// retry the request at most three times
				if (owner.tokenRetryCount++ < 3) {
					owner.uploadPhotoFile(path);
				} else {
					ProgressHelper.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ProgressHelper.dismiss();
		}
	}
}
