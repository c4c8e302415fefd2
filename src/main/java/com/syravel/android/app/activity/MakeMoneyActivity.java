/*
 * Shows a single list of ad photos, requested with ad type 25 once on creation and handled by
 * AdListResponseListener. Pull gestures are turned off.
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
import adapter.AdAdapter;

/**
 * 赚优币
 */
public class MakeMoneyActivity extends BaseActivity{

	@ViewInject(R.id.mListView)
	PullToRefreshListView listView;
	
	AdAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_money);
		
		ViewUtils.inject(this);
		setMiddleTitle("赚优币");
		adapter = new AdAdapter(this);
		listView.setAdapter(adapter);
		// DISABLED turns off both pull directions, so the list is filled only by the load in
		// onCreate.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		loadAdPhotos();
	}
	
	protected void loadAdPhotos() {
		loadingView.setVisibility(View.VISIBLE);
		String url = String.format("http://service.example:80/api/queryAdPhotoList.htm?adType=%s", 25);
		httpUtil.get(url, new AdListResponseListener(this));
	}

	@Override
	@OnClick({R.id.title_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
		
		super.onClick(v);
	}
}
