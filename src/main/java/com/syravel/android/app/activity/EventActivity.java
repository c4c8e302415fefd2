/*
 * Shows the events list: injects the list, disables pull-to-refresh, binds an EventBeanAdapter and
 * requests page 1 at once, with EventListCallback receiving the response.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syravel.android.app.R;

import adapter.EventBeanAdapter;
import app.util2.AppConstants;
import app.util2.RequestTask;

/**
 * 活动
 */
public class EventActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView listView;

	EventBeanAdapter eventAdapter;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		ViewUtils.inject(this);
		setMiddleTitle("活动");
		eventAdapter = new EventBeanAdapter(this);
		listView.setAdapter(eventAdapter);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		loadEvents();
	}

	private void loadEvents() {
		// The loading view doubles as an in-flight guard: while it is visible, further calls send
		// nothing.
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			RequestTask requestTask ;
			String url = String.format("http://app.photo-api.example:80/api/queryActivityList.htm?pageIndex=%s&pageSize=%s", pageIndex, AppConstants.MAX_PAGE_SIZE);
			requestTask = new RequestTask( url, new EventListCallback(this));
			requestTask.execute();
		}
	}
}
