/*
 * Routes taps on the remark and praise buttons inside a blog row. Remark opens the remark screen
 * for that blog's id. Praise sends a praise request, and BlogPraiseCallback applies the result to
 * the same bean.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailBlogRemarkActivity;
import com.syravel.android.app.bean.ModelDetailBlogBean;

import adapter.OnItemButtonClickListener;
import app.util2.RequestTask;

class BlogItemClickListener implements OnItemButtonClickListener {
    final ModelBlogFragment owner;

    BlogItemClickListener(ModelBlogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemButtonClick(int position, int id) {
        try {
            // The row's bean is looked up before the switch, so a stale or out-of-range position
            // throws here and is silently swallowed by the outer catch.
            ModelDetailBlogBean bean = owner.adapter.getItems().get(position);
            switch (id) {
                case R.id.blog_remark_btn:
                    Intent intent = new Intent(owner.getActivity(), ModelDetailBlogRemarkActivity.class);
                    intent.putExtra("id", bean.id);
                    owner.startActivityForResult(intent, 0);
                    break;
                case R.id.blog_favorite_btn:
                    // The shared loading view doubles as a busy flag: while it is visible a second
                    // praise tap is ignored, and BlogPraiseCallback hides it again.
                    if (owner.loadingView.getVisibility() == View.GONE) {
                        owner.loadingView.setVisibility(View.VISIBLE);
                        String url = String.format("http://app.service.example:80/api/submitMiniBlogPraise.htm?blogId=%s", bean.id);
                        new RequestTask(url, new BlogPraiseCallback(this, bean)).execute();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }
}
