/*
 * Handles the reply to saving two settings. The new values are written into activity.userInfo as
 * strings and persisted through MyApplication.saveUserInfo only on success, so a failed request
 * leaves the stored settings unchanged.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.MyApplication;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class SaveSettingsCallback implements RequestTask.ResultCallback {

    final MySettingActivity activity;
    /**
     * These are the values sent with the request, held until the reply confirms them.
     */
    private final int messageAlertValue;
    private final int autoGenerateMiniBlogValue;

    SaveSettingsCallback(MySettingActivity activity, int messageAlertValue, int autoGenerateMiniBlogValue) {
        this.activity = activity;
        this.messageAlertValue = messageAlertValue;
        this.autoGenerateMiniBlogValue = autoGenerateMiniBlogValue;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            if (ResultParser.isSuccess(result)) {
                UiUtils.showToast("修改成功");
                // The ints are stored as strings, so 1 becomes "1".
                activity.userInfo.messageAlert = String.valueOf(messageAlertValue);
                activity.userInfo.autoGenerateMiniBlog = String.valueOf(autoGenerateMiniBlogValue);
                // The values are saved only after both fields are updated, so the persisted
                // userInfo holds both new values together.
                MyApplication.saveUserInfo(activity.userInfo);
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
