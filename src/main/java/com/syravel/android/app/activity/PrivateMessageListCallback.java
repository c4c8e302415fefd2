/*
 * Parses a private message list reply and tags each message with the current partner's userId as
 * its conversationId. It then stores the messages through messageDb, reloads the conversation from
 * the database and hides the loading view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.MyPrivateMessageBean;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class PrivateMessageListCallback implements RequestTask.ResultCallback {

    final MyPrivateMessageActivity activity;

    PrivateMessageListCallback(MyPrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            Gson gson = new Gson();
            ResponseBean.MyPrivateMessageListResponse responseBean =
                    gson.fromJson(result, ResponseBean.MyPrivateMessageListResponse.class);
            for (MyPrivateMessageBean m : responseBean.data) {
                // conversationId is set to the same value later passed to loadMessages, so the
                // saved rows belong to the conversation that is then loaded.
                m.conversationId = activity.messageUser.userId;
            }
            activity.messageDb.saveOrUpdateAll(responseBean.data);
            // The reload runs only after the save; a parse or save exception skips it.
            activity.loadMessages(activity.messageUser.userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
