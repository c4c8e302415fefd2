/*
 * Shows the comments on one mini-blog post, whose id comes from the intent extra "id", and lets
 * the user send a new reply. onCreate shows the logged-in user's avatar, then calls loadRemarks,
 * which asks for the comment list through RequestTask with a BlogRemarkListCallback. Sending
 * encodes the post id and the text, shows the loading view, and passes the reply to a
 * BlogRemarkPostCallback. loadRemarks is package-level, so the callbacks can call it again.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import adapter.BlogRemarkAdapter;
import app.util2.RequestTask;
import app.util2.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModelDetailBlogRemarkActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView remarkList;
	
	BlogRemarkAdapter remarkAdapter;

	@ViewInject(R.id.model_blog_remark_avatar)
	private ImageView avatarView;
	
	@ViewInject(R.id.model_blog_remark_input)
	EditText inputEdit;
	private DisplayImageOptions avatarOptions;
	private String blogId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_detail_remark);
		ViewUtils.inject(this);
		setMiddleTitle("评论");
		blogId = getIntent().getStringExtra("id");
		remarkAdapter = new BlogRemarkAdapter(this);
		remarkList.setAdapter(remarkAdapter);
		
		// The default avatar is used as the placeholder, for an empty URI and on failure, and a
		// radius of 360 makes small avatars round.
		avatarOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defaultavatar)
		.showImageForEmptyUri(R.drawable.defaultavatar)
		.showImageOnFail(R.drawable.defaultavatar)
		.displayer(new RoundedBitmapDisplayer(360))
				.cacheOnDisc().build();
		String url = MyApplication.loadUserInfo().avatar;
		imageLoader
				.displayImage(url, avatarView, avatarOptions);
		
		loadRemarks();
	}
	

	/**
	 * Requests page 1 with a page size of 1000, so up to 1000 comments arrive in one response;
	 * blogId is inserted here without encoding.
	 */
	final void loadRemarks() {
		loadingView.setVisibility(View.VISIBLE);
		new RequestTask(String.format("http://app.server.example:80/mtp/getMiniBlogRemarkList.htm?blogId=%s&pageIndex=%s&pageSize=%s", blogId, 1, 1000),
				new BlogRemarkListCallback(this)).execute();
	}

	@Override
	@OnClick({ R.id.title_left, R.id.model_blog_remark_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Going back always returns RESULT_OK to the caller, even if nothing was posted.
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case R.id.model_blog_remark_send:
			String content = inputEdit.getText().toString();
			// Text that is empty after trimming gets a toast and returns at once, so super.onClick
			// is skipped in that case.
			if (content.trim().length() == 0) {
				UiUtils.showToast("请输入内容！");
				return;
			} else {
				// Only one reply request runs at a time, because a visible loading view means one
				// is already running.
				if (loadingView.getVisibility() == View.GONE) {
					loadingView.setVisibility(View.VISIBLE);
					new RequestTask(String.format(
							"http://app.server.example:80/mtp/submitMiniBlogReply.htm?blogId=%s&content=%s", encodeParam(blogId), encodeParam(content)),
							new BlogRemarkPostCallback(this)).execute();
				}
			}
			break;
		}
		super.onClick(v);
	}

	/**
	 * Percent-encodes a value as UTF-8 for use in a query string, and passes null through
	 * unchanged.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}
}
