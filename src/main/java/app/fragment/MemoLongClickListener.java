/*
 * On a long press of a memo row, shows a confirm dialog whose confirm button deletes that memo
 * through DeleteConfirmListener; the cancel button has no listener.
 */
package app.fragment;

import android.view.View;

import com.syravel.android.app.bean.MemoBean;

import app.util2.UiUtils;

class MemoLongClickListener implements View.OnLongClickListener {
    final ScheduleFragment fragment;
    private final MemoBean memo;
    private final View view;

    MemoLongClickListener(ScheduleFragment fragment, MemoBean memo, View view) {
        this.fragment = fragment;
        this.memo = memo;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View view) {
        UiUtils.createDialog(fragment.getActivity(),
                "确定要删除吗？", null, null, "确定", new DeleteConfirmListener(this, memo, this.view), "取消", null).show();
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }
}
