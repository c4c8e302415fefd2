package com.syravel.android.app.activity;

import util.DensityUtil;
import util.HttpTask;
import util.LoadingDialog;
import util.ResponseChecker;

class NewPhotoSaveCallback implements HttpTask.HttpResponseListener {

    final NewPhotoUploadCallback parent;

    NewPhotoSaveCallback(NewPhotoUploadCallback callback) {
        parent = callback;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResponseChecker.isSuccess(result)) {
                parent.activity.submitModel();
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
