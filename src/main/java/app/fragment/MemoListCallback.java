/*
 * Parses the memo-list reply with Gson, stores its data list in the ScheduleFragment's memos field
 * and then shows it. If parsing throws, the error is printed and the previous memos stay in place.
 */
package app.fragment;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class MemoListCallback implements RequestTask.ResultCallback {
    final ScheduleFragment fragment;

    MemoListCallback(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String url, String content) {
        try {
            Gson gson = new Gson();
            ResponseBean.MemoListResponse response = gson.fromJson(content, ResponseBean.MemoListResponse.class);
            fragment.memos = response.data;
            fragment.showMemos(response.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
