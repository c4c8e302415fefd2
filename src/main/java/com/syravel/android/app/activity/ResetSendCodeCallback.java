/*
 * Handles the reply to a verification-code send on the reset screen. It shows a fixed success or
 * failure toast from the result flag alone and ignores the server's message text, while onFinish
 * hides the loading view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;

import app.util2.ResultParser;
import app.util2.UiUtils;

class ResetSendCodeCallback extends AbStringHttpResponseListener {

    final ResetPasswordActivity activity;

    ResetSendCodeCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            if (ResultParser.isSuccess(content)) {
                // Unlike SendCodeCallback, this starts no countdown on success.
                UiUtils.showToast("发送成功！");
            } else {
                UiUtils.showToast("发送失败！");
            }
        } catch (Exception e) {
        }
        // The base onSuccess runs whatever the parse outcome.
        super.onSuccess(statusCode, content);
    }

    @Override
    public void onFinish() {
        activity.loadingView.setVisibility(View.GONE);
        super.onFinish();
    }
}
