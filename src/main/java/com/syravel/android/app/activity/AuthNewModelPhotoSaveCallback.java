/*
 * Handles the save-photo-list reply for new-model uploads: on success it moves on to submitModel
 * on the activity reached through the parent upload callback, otherwise it closes the progress
 * dialog and shows a failure toast.
 */
package com.syravel.android.app.activity;

import app.util2.UiUtils;
import app.util2.RequestTask;
import app.util2.ProgressHelper;
import app.util2.ResultParser;

class AuthNewModelPhotoSaveCallback implements RequestTask.ResultCallback {

    final AuthNewModelPhotoUploadCallback parent;

    AuthNewModelPhotoSaveCallback(AuthNewModelPhotoUploadCallback callback) {
        parent = callback;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResultParser.isSuccess(result)) {
                parent.activity.submitModel();
            } else {
                // The progress dialog is not closed on success because submitModel carries the
                // flow on; failures and exceptions must close it here.
                ProgressHelper.dismiss();
                UiUtils.showToast("上传图片失败");
            }
        } catch (Exception e) {
            ProgressHelper.dismiss();
            e.printStackTrace();
        }
    }
}
