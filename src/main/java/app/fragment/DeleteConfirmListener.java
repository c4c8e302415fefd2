/*
 * Runs when the delete dialog's confirm button is pressed: it sends a delete request carrying the
 * memo's id and passes the reply to DeleteMemoCallback, which uses this object to reach the memo
 * and its list.
 */
package app.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.syravel.android.app.bean.MemoBean;

import app.util2.RequestTask;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible because DeleteMemoCallback follows it through to the ScheduleFragment whose
     * memo list it edits.
     */
    final MemoLongClickListener listener;

    final MemoBean memo;
    private final View view;

    DeleteConfirmListener(MemoLongClickListener listener, MemoBean memo, View view) {
        this.listener = listener;
        this.memo = memo;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new RequestTask(String.format("http://app.example:80/mtp/deleteMemo.htm?id=%s", memo.id),
                new DeleteMemoCallback(this, this.view)).execute();
    }
}
