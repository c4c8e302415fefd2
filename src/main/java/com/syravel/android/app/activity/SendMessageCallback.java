/*
 * Handles the reply to sending a private message. On success it builds a MyPrivateMessageBean from
 * the sent text, the logged-in user's profile and the id the server returns, then saves it,
 * appends it to the chat list and clears the input. It then saves a MessageUser summary of the
 * conversation and places it in the activity result, while failure shows the server's message as a
 * toast.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.MessageUser;
import com.syravel.android.app.bean.MyPrivateMessageBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class SendMessageCallback implements RequestTask.ResultCallback {

    final MyPrivateMessageActivity activity;
    /**
     * This is the text that was sent, captured when the request was built.
     */
    private final String content;
    /**
     * The partner's id is used both as the message's conversationId and as the summary
     * MessageUser's userId.
     */
    private final String conversationId;


    SendMessageCallback(MyPrivateMessageActivity activity, String content, String conversationId) {
        this.activity = activity;
        this.content = content;
        this.conversationId = conversationId;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            if (ResultParser.isSuccess(result)) {
                MyPrivateMessageBean messageBean = new MyPrivateMessageBean();
                UserInfoBean userInfoBean = MyApplication.loadUserInfo();
                messageBean.content = this.content;
                // A null or empty avatar becomes "", so the saved bean does not carry null here.
                messageBean.avatar = TextUtils.isEmpty(userInfoBean.avatar) ? "" : userInfoBean.avatar;
                messageBean.gmtCreateTime = Calendar.getInstance().getTimeInMillis();
                // The display name falls back to loginName when nickName is null or empty.
                messageBean.userName = TextUtils.isEmpty(userInfoBean.nickName) ? userInfoBean.loginName : userInfoBean.nickName;
                messageBean.userId = userInfoBean.userId;
                messageBean.conversationId = this.conversationId;
                // The server's data.id is read as an int. If it is missing, a JSONException jumps
                // to the catch before anything is saved or shown, but the loading view is still
                // hidden.
                messageBean.id = new JSONObject(result).getJSONObject("data").getInt("id");
                activity.messageDb.saveOrUpdate(messageBean);

                // The adapter may have no list yet, so one is created before the add.
                if (activity.adapter.getItems() == null) {
                    activity.adapter.setItems(new ArrayList<MyPrivateMessageBean>());
                }
                activity.adapter.getItems().add(messageBean);
                activity.adapter.notifyDataSetChanged();
                // The input is cleared only after success, so a failed send keeps the typed text.
                activity.messageInput.setText("");

                MessageUser messageUser = new MessageUser();
                messageUser.userId = this.conversationId;
                // If messageUser is null, the conversation id is used as the name and the avatar
                // below falls back to "".
                messageUser.userName = activity.messageUser != null ? activity.messageUser.userName : this.conversationId;
                messageUser.content = this.content;
                messageUser.messageCount = "0";
                messageUser.gmtCreateTime = Calendar.getInstance().getTimeInMillis();
                messageUser.avatar = (activity.messageUser != null ? activity.messageUser.avatar : "");
                // The summary is saved or updated under the partner's id, so each send refreshes
                // that conversation's entry with the latest content and time.
                activity.userDb.saveOrUpdate(messageUser);

                Intent intent = new Intent();
                intent.putExtra("bean", messageUser);
                // setResult is called without finish(); each success overwrites the previous
                // result, so the caller gets the summary of the last message sent when the screen
                // later closes.
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is outside the try, so the loading view is hidden on success, failure or exception.
        activity.loadingView.setVisibility(View.GONE);
    }
}
