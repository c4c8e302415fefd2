/*
 * Handles the reply to deleting one notification. On success it removes that Notifybean from
 * NotifyCenterActivity's adapter list and refreshes the list. Otherwise it shows a failure toast.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.Notifybean;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class DeleteNotifyCallback implements RequestTask.ResultCallback {

    final DeleteNotifyClickListener owner;
    /**
     * This is the item the request was sent for, so the reply removes that exact object.
     */
    private final Notifybean notifyBean;

    DeleteNotifyCallback(DeleteNotifyClickListener owner, Notifybean notifyBean) {
        this.owner = owner;
        this.notifyBean = notifyBean;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            if (ResultParser.isSuccess(result)) {
                UiUtils.showToast("删除成功");
                // The activity is reached through two owners: DeleteNotifyClickListener, then
                // NotifyItemLongClickListener. Removal is by object, not by position.
                this.owner.owner.activity.adapter.getItems().remove(this.notifyBean);
                this.owner.owner.activity.adapter.notifyDataSetChanged();
            } else {
                UiUtils.showToast("删除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
