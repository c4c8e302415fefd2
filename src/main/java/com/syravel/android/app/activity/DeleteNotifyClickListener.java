/*
 * Confirm-button handler of the delete dialog. It sends a delete request for the notification's id
 * and passes the same Notifybean on to DeleteNotifyCallback, so the reply can remove it from the
 * list.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

import com.syravel.android.app.bean.Notifybean;

import app.util2.RequestTask;

class DeleteNotifyClickListener implements DialogInterface.OnClickListener {

    /**
     * The owner is kept so that DeleteNotifyCallback can reach the activity through owner.owner.
     */
    final NotifyItemLongClickListener owner;
    private final Notifybean notifyBean;

    DeleteNotifyClickListener(NotifyItemLongClickListener owner, Notifybean notifyBean) {
        this.owner = owner;
        this.notifyBean = notifyBean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        RequestTask task = new RequestTask(
                String.format("http://app.example:80/mtp/deleteMessage.htm?msgId=%s", notifyBean.id),
                new DeleteNotifyCallback(this, notifyBean));
        // No loading view is shown for this request.
        task.execute();
    }
}
