/*
 * Applies a blog-page reply to BlogFragment. When pageIndex is above 1 the posts are appended; on
 * page 1 they replace the adapter's items. The pull-to-refresh state is completed even when
 * parsing fails. onFinish hides the loading view, which the row buttons check before starting a
 * request.
 */
package app.fragment;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

class MyBlogListCallback extends AbStringHttpResponseListener {
	MyBlogListCallback(BlogFragment owner) {
		this.owner = owner;
	}

	final BlogFragment owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		try {
			Gson gson = new Gson();
			ResponseBean.ModelDetailBlogListResponse r = gson.fromJson(response, ResponseBean.ModelDetailBlogListResponse.class);
			if (owner.pageIndex > 1) {
				owner.blogAdapter.getItems().addAll(r.data);
			} else {
				owner.blogAdapter.setItems(r.data);
			}
			owner.blogAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.blogList.onRefreshComplete();
		super.onSuccess(statusCode, response);
	}

	@Override
	public void onFinish() {
		owner.loadingView.setVisibility(View.GONE);
		super.onFinish();
	}
}
