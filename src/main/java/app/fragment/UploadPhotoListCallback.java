/*
 * Second stage of a photo upload. When the image host answers 200, the returned keys are saved as
 * a photo list for the logged-in user, and UploadResultCallback handles that save reply. Any other
 * status dismisses the progress dialog and shows a failure toast.
 */
package app.fragment;

import com.syravel.android.app.MyApplication;

import org.json.JSONObject;

import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;
import http.UploadResponse;
import upload.UploadCallback;

class UploadPhotoListCallback implements UploadCallback {
	UploadPhotoListCallback(ModelAlbumFragment owner) {
		this.owner = owner;
	}

	final ModelAlbumFragment owner;

	@Override
	public void onUploadComplete(String keys, UploadResponse response, JSONObject obj) {
		if (response.statusCode == 200) {
			RequestTask requestTask = new RequestTask(
					String.format("http://api.photo-host.example:80/mtp/savePhotoList.htm?userId=%s&ownerId=%s&photoType=%s&photoList=%s&isPrivate=%s", MyApplication.getLoginUserId(),
							"", "2", keys, "1"), new UploadResultCallback(this));
			requestTask.execute();
		} else {
			ProgressHelper.dismiss();
			UiUtils.showToast("上传图片失败");
		}
	}
}
