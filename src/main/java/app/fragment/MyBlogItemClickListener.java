/*
 * Routes button taps on a blog row to an action for the post at that position. The remark button
 * opens the remark activity with the post id. The favorite and delete buttons send requests whose
 * replies are handled by PraiseCallback or DeleteBlogCallback. These two start only while the
 * shared loading view is GONE, so taps during a pending request are ignored until the callback
 * hides the view. Exceptions, such as a position outside the list, are swallowed.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailBlogRemarkActivity;
import com.syravel.android.app.bean.ModelDetailBlogBean;

import adapter.OnItemButtonClickListener;
import app.util2.RequestTask;

class MyBlogItemClickListener implements OnItemButtonClickListener {
	MyBlogItemClickListener(BlogFragment owner) {
		this.owner = owner;
	}

	final BlogFragment owner;

	@Override
	public void onItemButtonClick(int position, int viewId) {
		try {
			ModelDetailBlogBean bean = owner.blogAdapter.getItems().get(position);
			switch (viewId) {
			case R.id.blog_remark_btn: {
				Intent intent = new Intent(owner.getActivity(), ModelDetailBlogRemarkActivity.class);
				intent.putExtra("id", bean.id);
				owner.startActivityForResult(intent, 0);
				break;
			}

			case R.id.blog_favorite_btn: {
				if (owner.loadingView.getVisibility() == View.GONE) {
					owner.loadingView.setVisibility(View.VISIBLE);
					String url = String.format("http://api.photo-host.example:80/mtp/submitMiniBlogPraise.htm?blogId=%s", bean.id);
					RequestTask task = new RequestTask(url, new PraiseCallback(this, bean));
					task.execute();
				}
				break;
			}

			case R.id.blog_delete_btn: {
				if (owner.loadingView.getVisibility() == View.GONE) {
					owner.loadingView.setVisibility(View.VISIBLE);
					String url = String.format("http://api.photo-host.example:80/mtp/deleteMiniBlog.htm?blogId=%s", bean.id);
					RequestTask task = new RequestTask(url, new DeleteBlogCallback(this, bean));
					task.execute();
				}
				break;
			}
			}
		} catch (Exception e) {
		}
	}
}
