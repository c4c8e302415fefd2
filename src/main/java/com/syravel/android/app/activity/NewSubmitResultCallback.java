package com.syravel.android.app.activity;

import util.DensityUtil;
import util.HttpTask;
import util.LoadingDialog;
import util.ResponseChecker;

class NewSubmitResultCallback implements HttpTask.HttpResponseListener {

    final AuthNewModelActivity activity;

    NewSubmitResultCallback(AuthNewModelActivity host) {
        activity = host;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResponseChecker.isSuccess(result)) {
                DensityUtil.showToast("提交成功");
                activity.finish();
            } else {
                DensityUtil.showToast(ResponseChecker.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialog.dismiss();
    }
}
