/*
 * Shows the notice pages for the logged-in user's type in a list with pull-to-refresh turned off.
 * userType chooses both the title and the ad type requested: 0 maps to 26, 1 to 21, 2 to 22 and 3
 * to 23. Any other value leaves the title unset and loads nothing. The overridden loadAdPhotos
 * fetches through httpUtil, and NoticeListCallback handles the reply.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import adapter.EventAdapter;
import app.util2.UiUtils;

public class NoticeActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView listView;

	EventAdapter adapter;

	private int userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);

		ViewUtils.inject(this);

		adapter = new EventAdapter(this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		// userType is stored as a string and parsed here; the value picks the switch case below.
		userType = UiUtils.parseInt(MyApplication.loadUserInfo().userType);

		switch (userType) {
			case 0:
				setMiddleTitle("用户须知");
				loadAdPhotos(26);
				break;
			case 1:
				setMiddleTitle("模特须知");
				loadAdPhotos(21);
				break;
			case 2:
				setMiddleTitle("商家须知");
				loadAdPhotos(22);
				break;
			case 3:
				setMiddleTitle("摄影机构须知");
				loadAdPhotos(23);
				break;
			default:
				break;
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

	@Override
	protected void loadAdPhotos(int adType) {
		// No busy check here, since it is only called once from onCreate.
		loadingView.setVisibility(View.VISIBLE);
		httpUtil.get(String.format("http://service.example:80/api/queryAdPhotoList.htm?adType=%s", adType), new NoticeListCallback(this));
	}
}
