package com.syravel.android.app.activity;

import util.DensityUtil;
import util.HttpTask;
import util.LoadingDialog;
import util.ResponseChecker;

class PhotoSaveCallback implements HttpTask.HttpResponseListener {

    private final int mode;
    final PhotoUploadCallback parent;

    PhotoSaveCallback(PhotoUploadCallback callback, int photoType) {
        parent = callback;
        mode = photoType;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResponseChecker.isSuccess(result)) {
                if (mode == 2) {
                    parent.activity.uploadImages(false);
                } else {
                    parent.activity.submitModelCertification();
                }
            } else {
                LoadingDialog.dismiss();
                DensityUtil.showToast("上传图片失败");
            }
        } catch (Exception e) {
            LoadingDialog.dismiss();
            e.printStackTrace();
        }
    }
}
