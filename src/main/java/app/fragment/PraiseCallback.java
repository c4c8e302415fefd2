/*
 * Handles the praise reply for one post. On success it increments that bean's praiseCount locally
 * and redraws the list; otherwise it shows the server's message. The loading view is hidden
 * afterwards on every path.
 */
package app.fragment;

import android.view.View;

import com.syravel.android.app.bean.ModelDetailBlogBean;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class PraiseCallback implements RequestTask.ResultCallback {
	PraiseCallback(MyBlogItemClickListener owner, ModelDetailBlogBean bean) {
		this.owner = owner;
		this.blog = bean;
	}

	final MyBlogItemClickListener owner;

	private final ModelDetailBlogBean blog;

	@Override
	public void onResult(String url, String response) {
		try {
			boolean success = ResultParser.isSuccess(response);
			if (success) {
				blog.praiseCount++;
				owner.owner.blogAdapter.notifyDataSetChanged();
				UiUtils.showToast("关注成功！");
			} else {
				UiUtils.showToast(ResultParser.getResultMessage(response));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.owner.loadingView.setVisibility(View.GONE);
	}
}
