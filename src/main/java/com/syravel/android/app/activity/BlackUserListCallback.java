/*
 * Parses a blacklist reply with Gson, replaces activity.blackUsers with its data list and saves or
 * updates those users in the activity's db. It then clears the activity's refreshing flag.
 */
package com.syravel.android.app.activity;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class BlackUserListCallback implements RequestTask.ResultCallback {

    final MyPrivateMessageUserActivity activity;

    BlackUserListCallback(MyPrivateMessageUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            Gson gson = new Gson();
            ResponseBean.BlackUserListResponse responseBean =
                    gson.fromJson(result, ResponseBean.BlackUserListResponse.class);
            // The list is replaced outright, not merged with earlier entries.
            activity.blackUsers = responseBean.data;
            activity.db.saveOrUpdateAll(activity.blackUsers);
            // This is reached only when parsing and saving both succeed; if either throws,
            // refreshing keeps its value.
            if (activity.refreshing) {
                activity.refreshing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
