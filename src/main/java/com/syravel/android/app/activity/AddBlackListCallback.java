/*
 * Handles the server reply to a request that adds the chat partner to the blacklist. On success it
 * builds a BlackUser from the activity's messageUser, stores it through userDb, keeps it in
 * activity.blackUser and swaps the title button image. Otherwise it shows the server's message as
 * a toast.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.syravel.android.app.R;
import com.syravel.android.app.bean.BlackUser;

import java.util.Calendar;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class AddBlackListCallback implements RequestTask.ResultCallback {

    final MyPrivateMessageActivity activity;

    AddBlackListCallback(MyPrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, String result) {

        try {

            if (ResultParser.isSuccess(result)) {
                UiUtils.showToast("加入黑名单成功");
                BlackUser blackUser = new BlackUser();
                blackUser.toUserId = activity.messageUser.userId;
                blackUser.toUserName = activity.messageUser.userName;
                blackUser.avatar = activity.messageUser.avatar;
                // The time comes from the device clock, in milliseconds, at the moment the reply
                // is handled.
                blackUser.gmtCreateTime = Calendar.getInstance().getTimeInMillis();
                activity.userDb.save(blackUser);
                // The activity's in-memory blackUser now matches the saved row, and
                // RemoveBlackListCallback sets it back to null.
                activity.blackUser = blackUser;
                activity.rightTitle.setBackgroundResource(R.drawable.remove4blacklist);
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the loading view is hidden on success, on failure and
        // after a caught exception alike.
        activity.loadingView.setVisibility(View.GONE);
    }
}
