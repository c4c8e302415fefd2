/*
 * Handles the reply to the upload-token request of AuthModelActivity: a resultCode of 0 stores the
 * returned data string in the activity's uploadPrefix, while any other code asks again through
 * fetchQiniuToken if the shared tokenRetryCount allows.
 */
package com.syravel.android.app.activity;

import org.json.JSONObject;

import app.util2.UiUtils;
import app.util2.RequestTask;

class AuthModelTokenCallback implements RequestTask.ResultCallback {

    final AuthModelActivity activity;

    AuthModelTokenCallback(AuthModelActivity host) {
        activity = host;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            final JSONObject object = new JSONObject(result);
            // resultCode arrives as a string and is parsed to an int; malformed JSON or a missing
            // key throws into the catch, which neither stores nor retries.
            final int code = UiUtils.parseInt(object.getString("resultCode"));
            if (code == 0) {
                activity.uploadPrefix = object.getString("data");
            } else {
                // on failure the request is repeated, at most three more times
                if (activity.tokenRetryCount++ < 3) {
                    activity.fetchQiniuToken();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
