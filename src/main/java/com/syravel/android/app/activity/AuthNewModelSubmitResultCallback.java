/*
 * Handles the final submit reply for AuthNewModelActivity: success shows a success toast and
 * finishes the activity, failure shows the message parsed from the reply.
 */
package com.syravel.android.app.activity;

import app.util2.UiUtils;
import app.util2.RequestTask;
import app.util2.ProgressHelper;
import app.util2.ResultParser;

class AuthNewModelSubmitResultCallback implements RequestTask.ResultCallback {

    final AuthNewModelActivity activity;

    AuthNewModelSubmitResultCallback(AuthNewModelActivity host) {
        activity = host;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResultParser.isSuccess(result)) {
                UiUtils.showToast("提交成功");
                activity.finish();
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try so the progress dialog closes on success, on failure and on parse
        // errors alike.
        ProgressHelper.dismiss();
    }
}
