/*
 * Applies the server's answer to a praise request for one blog bean. On success it increments the
 * bean's local praise count and redraws the list; otherwise it shows the server's message as a
 * toast.
 */
package app.fragment;

import android.view.View;

import com.syravel.android.app.bean.ModelDetailBlogBean;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class BlogPraiseCallback implements RequestTask.ResultCallback {
    final BlogItemClickListener parent;
    private final ModelDetailBlogBean bean;

    BlogPraiseCallback(BlogItemClickListener blogItemClickListener, ModelDetailBlogBean bean) {
        this.parent = blogItemClickListener;
        this.bean = bean;
    }

    @Override
    public void onResult(String url, String body) {
        try {
            if (ResultParser.isSuccess(body)) {
                bean.praiseCount++;
                parent.owner.adapter.notifyDataSetChanged();
                UiUtils.showToast("关注成功！");
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(body));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading view is hidden on every outcome, including parse errors, which lets
        // BlogItemClickListener accept the next praise tap.
        parent.owner.loadingView.setVisibility(View.GONE);
    }
}
