/*
 * Handles the save-photo-list reply for AuthModelActivity and branches on the photo type that the
 * save used: type 2 goes on with uploadImages(false), and any other type goes on with
 * submitModelCertification. A failed reply or an exception closes the progress dialog and ends the
 * chain.
 */
package com.syravel.android.app.activity;

import app.util2.UiUtils;
import app.util2.RequestTask;
import app.util2.ProgressHelper;
import app.util2.ResultParser;

class PhotoSaveCallback implements RequestTask.ResultCallback {

    /**
     * Set by PhotoUploadCallback from the same value it sent in the save request.
     */
    private final int photoType;
    final PhotoUploadCallback parent;

    PhotoSaveCallback(PhotoUploadCallback callback, int photoType) {
        parent = callback;
        this.photoType = photoType;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResultParser.isSuccess(result)) {
                if (photoType == 2) {
                    parent.activity.uploadImages(false);
                } else {
                    parent.activity.submitModelCertification();
                }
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
