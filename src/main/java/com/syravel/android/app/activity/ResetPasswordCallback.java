/*
 * Handles the password-reset reply from the HTTP library. On success it returns the phone number
 * and new password as extras with RESULT_OK, finishes ResetPasswordActivity and shows a
 * confirmation toast. Otherwise it shows the server's message as a toast, and onFinish hides the
 * loading view.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ab.http.AbStringHttpResponseListener;

import app.util2.ResultParser;
import app.util2.UiUtils;

class ResetPasswordCallback extends AbStringHttpResponseListener {

    final ResetPasswordActivity activity;
    /**
     * These values are captured at construction, so the extras match what was submitted with the
     * reset request.
     */
    private final String phoneNumber;
    private final String password;

    ResetPasswordCallback(ResetPasswordActivity activity, String phoneNumber, String password) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            if (ResultParser.isSuccess(content)) {
                Intent intent = new Intent();
                intent.putExtra("phoneNumber", this.phoneNumber);
                intent.putExtra("password", this.password);
                // The result is set before finish() so that the caller receives it.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // The toast is shown through UiUtils, not through the finishing activity.
                UiUtils.showToast("重置成功！");
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(content));
            }
        } catch (Exception e) {
        }
        // The base onSuccess runs after the try, whatever the outcome of the parsing.
        super.onSuccess(statusCode, content);
    }

    @Override
    public void onFinish() {
        activity.loadingView.setVisibility(View.GONE);
        super.onFinish();
    }
}
