/*
 * Shows the user's notifications from one fixed request: page 1 with up to 1000 items, loaded into
 * NotifyAdapter. Pull-to-refresh is off, and long presses on a row are handled by
 * NotifyItemLongClickListener.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import adapter.NotifyAdapter;
import app.util2.RequestTask;

public class NotifyCenterActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView listView;

	NotifyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_center);

		ViewUtils.inject(this);

		setMiddleTitle("消息中心");

		adapter = new NotifyAdapter(this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		// The listener is attached to the inner ListView, because the pull-to-refresh wrapper does
		// not take it.
		listView.getRefreshableView().setOnItemLongClickListener(new NotifyItemLongClickListener(this));

		loadMessages();
	}

	private void loadMessages() {
		// loadingView acts as the busy flag, so the request only starts when no other load is
		// showing.
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);

			new RequestTask("http://service.example:80/api/getMessageList.htm" + "?pageIndex=1&pageSize=1000", new NotifyListCallback(this)).execute();
		}
	}

	@Override
	@OnClick(R.id.title_left)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
		}
		super.onClick(v);
	}
}
