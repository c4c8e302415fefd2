/*
 * Parses the conversation-partner list reply with Gson and saves or updates every entry in the
 * activity's db. It then has the activity rebuild its list through loadMessageUsers, so the screen
 * shows database contents rather than the raw reply.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class MessageUserListCallback implements RequestTask.ResultCallback {

    final MyPrivateMessageUserActivity activity;

    MessageUserListCallback(MyPrivateMessageUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            Gson gson = new Gson();
            ResponseBean.MessageUserListResponse responseBean =
                    gson.fromJson(result, ResponseBean.MessageUserListResponse.class);
            activity.db.saveOrUpdateAll(responseBean.data);
            // This runs only after the save succeeds; a parse or save exception skips the reload.
            activity.loadMessageUsers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading view is hidden whether or not parsing worked.
        activity.loadingView.setVisibility(View.GONE);
    }
}
