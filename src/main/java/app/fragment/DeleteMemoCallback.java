package app.fragment;

import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

/**
 * Handles the delete response; the memo is dropped from the fragment's list and the rows are
 * redrawn only when the server reports success, otherwise a failure toast appears.
 */
class DeleteMemoCallback implements RequestTask.ResultCallback {
    final DeleteConfirmListener listener;
    private final View view;

    DeleteMemoCallback(DeleteConfirmListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResultParser.isSuccess(result)) {
                UiUtils.showToast("删除成功");
                // Reaches the schedule fragment through the long-click listener that created the
                // dialog.
                ScheduleFragment fragment = listener.listener.fragment;
                fragment.memos.remove(listener.memo);
                fragment.showMemos(fragment.memos);
                fragment.markMemos();
            } else {
                UiUtils.showToast("删除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
