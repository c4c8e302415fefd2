/*
 * Counterpart of AddBlackListCallback. On a successful reply it deletes the partner's BlackUser
 * row, clears activity.blackUser and switches the title button back to the add image. On failure
 * it shows the server's message as a toast.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.syravel.android.app.R;
import com.syravel.android.app.bean.BlackUser;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class RemoveBlackListCallback implements RequestTask.ResultCallback {

    final MyPrivateMessageActivity activity;

    RemoveBlackListCallback(MyPrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, String result) {

        try {

            if (ResultParser.isSuccess(result)) {
                UiUtils.showToast("移出黑名单成功");
                // The partner's userId is used as the BlackUser id to delete.
                activity.userDb.deleteById(BlackUser.class, activity.messageUser.userId);
                // A null value marks the partner as not blacklisted for the activity.
                activity.blackUser = null;
                activity.rightTitle.setBackgroundResource(R.drawable.add2blacklist);
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading view is hidden after both branches and after any caught exception.
        activity.loadingView.setVisibility(View.GONE);
    }
}
