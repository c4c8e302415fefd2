/*
 * Long-press handler for the notification list. It looks up the pressed Notifybean and opens a
 * confirm dialog whose positive button runs DeleteNotifyClickListener for that item.
 */
package com.syravel.android.app.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.syravel.android.app.bean.Notifybean;

import app.util2.UiUtils;

class NotifyItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final NotifyCenterActivity activity;

    NotifyItemLongClickListener(NotifyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter-view positions run one ahead of the adapter's item list, so position 1 maps
        // to the first item.
        final Notifybean notifybean = this.activity.adapter.getItems().get(position - 1);
        Dialog dialog = UiUtils.createDialog(activity, "确定要删除吗？", null, null, "确定",
                new DeleteNotifyClickListener(this, notifybean),
                "取消", null);
        dialog.show();
        // It returns false, which reports the long press as not consumed.
        return false;
    }
}
