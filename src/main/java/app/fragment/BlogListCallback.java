/*
 * Handles the blog list response for ModelBlogFragment. It merges the parsed items into the
 * adapter according to the page that was requested, then ends the pull-to-refresh and hides the
 * loading view.
 */
package app.fragment;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

class BlogListCallback extends AbStringHttpResponseListener {
    final ModelBlogFragment owner;

    BlogListCallback(ModelBlogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            ResponseBean.ModelDetailBlogListResponse response = new Gson().fromJson(content, ResponseBean.ModelDetailBlogListResponse.class);
            // Pages after the first are appended to the current items, while page 1 (a fresh load
            // or pull-down) replaces them.
            if (owner.pageIndex > 1) {
                owner.adapter.getItems().addAll(response.data);
            } else {
                owner.adapter.setItems(response.data);
            }
            owner.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the refresh indicator stops even when parsing fails.
        owner.blogListView.onRefreshComplete();
        super.onSuccess(statusCode, content);
    }

    @Override
    public void onFinish() {
        owner.loadingView.setVisibility(View.GONE);
        super.onFinish();
    }
}
