package app.fragment;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.activity.MemoActivity;
import com.syravel.android.app.bean.MemoBean;

/**
 * Opens a single memo for editing; the request code REQUEST_EDIT_MEMO is what the fragment's result
 * handling has to match.
 */
class MemoClickListener implements View.OnClickListener {
    final ScheduleFragment fragment;
    private final MemoBean memo;

    MemoClickListener(ScheduleFragment fragment, MemoBean memo) {
        this.fragment = fragment;
        this.memo = memo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), MemoActivity.class);
        intent.putExtra("id", memo.id);
        intent.putExtra("memo", memo.memo);
        fragment.startActivityForResult(intent, ScheduleFragment.REQUEST_EDIT_MEMO);
    }
}
