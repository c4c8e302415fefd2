/*
 * Checks the reply to the photo-list save. On success the album goes back to page 1 and reloads;
 * on failure a toast is shown. The progress dialog is dismissed on every path, including
 * exceptions.
 */
package app.fragment;

import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class UploadResultCallback implements RequestTask.ResultCallback {
	UploadResultCallback(UploadPhotoListCallback parent) {
		this.parent = parent;
	}

	final UploadPhotoListCallback parent;

	@Override
	public void onResult(String url, String response) {
		try {
			if (ResultParser.isSuccess(response)) {
				parent.owner.pageIndex = 1;
				parent.owner.loadPhotoList();
				ProgressHelper.dismiss();
			} else {
				ProgressHelper.dismiss();
				UiUtils.showToast("上传图片失败");
			}
		} catch (Exception e) {
			ProgressHelper.dismiss();
			e.printStackTrace();
		}
	}
}
