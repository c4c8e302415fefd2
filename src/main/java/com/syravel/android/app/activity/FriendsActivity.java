/*
 * Shows the logged-in user's follow list or fan list in a pull-to-refresh list, one page at a
 * time, with two tabs to switch between them. Both loaders build a paged request from pageIndex
 * and pass it to fetchList, and FriendListCallback receives the result. The adapter's followState
 * (0 for follows, 1 for fans) records which list is showing, so pull-up paging and long-press know
 * which list to act on. When opened with the isSelect extra, tapping a row returns that friend to
 * the caller.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.BaseFriend;
import adapter.FriendAdapter;
import app.util2.AppConstants;
import app.util2.RequestTask;
import app.util2.UiUtils;

/**
 * 好友页面
 */
public class FriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener<ListView>{

	@ViewInject(R.id.mListView)
	PullToRefreshListView listView;
	
	@ViewInject(R.id.tab1)
	private TextView concernTab;
	
	@ViewInject(R.id.tab2)
	private TextView fansTab;
	
	FriendAdapter adapter;
	
	/**
	 * Set from the isSelect extra; when true, tapping a row finishes the page with that friend as
	 * its result.
	 */
	private boolean selectMode;
	
	/**
	 * Page to request next: a tab click resets it to 1 and each pull-up adds 1.
	 */
	int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		ViewUtils.inject(this);
		setMiddleTitle("关注");
		initViews();	
		selectMode = getIntent().getBooleanExtra("isSelect", false);
		
		adapter = new FriendAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.getRefreshableView().setOnItemLongClickListener(this);
		// Only pulling up from the end is enabled, so the gesture serves solely to load the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		
		loadConcerns();
	}

	private void loadConcerns() {
		// The loading overlay doubles as an in-flight flag: while it is not GONE a request is
		// already running and this call does nothing.
		if (loadingView.getVisibility() != View.GONE) return;
		loadingView.setVisibility(View.VISIBLE);
		String url = String.format("http://service.example:80/api/getMyConcernsList.htm?pageIndex=%s&pageSize=%s", pageIndex, AppConstants.DEFAULT_PAGE_SIZE);
		fetchList(url);
		// Highlights the follows tab with the main color and sets the fans tab to black; loadFans
		// does the reverse.
		concernTab.setBackgroundColor(getColorValue(R.color.main_color));
		concernTab.setTextColor(getColorValue(R.color.white));
		fansTab.setBackgroundColor(getColorValue(R.color.black));
		fansTab.setTextColor(getColorValue(R.color.white));
	}

	private void fetchList(String url) {
		new RequestTask(url, new FriendListCallback(this)).execute();
	}
	
	private void loadFans() {
		if (loadingView.getVisibility() != View.GONE) return;
		loadingView.setVisibility(View.VISIBLE);
		String url = String.format("http://service.example:80/api/getMyFansList.htm?pageIndex=%s&pageSize=%s", pageIndex, AppConstants.DEFAULT_PAGE_SIZE);
		fetchList(url);
		fansTab.setBackgroundColor(getColorValue(R.color.main_color));
		fansTab .setTextColor(getColorValue(R.color.white));
		concernTab.setBackgroundColor(getColorValue(R.color.black));
		concernTab.setTextColor(getColorValue(R.color.white));		
	}

	@Override
	@OnClick({R.id.tab1, R.id.tab2, R.id.title_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tab1:
			pageIndex = 1;
			loadConcerns();
			// onRefresh and onItemLongClick read followState to tell which list is showing.
			adapter.followState = 0;
			break;
		case R.id.tab2:
			pageIndex = 1;
			loadFans();
			adapter.followState = 1;
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex += 1;
		if (adapter.followState == 0) {
			loadConcerns();
		} else {
			loadFans();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (selectMode) {
			try {
				// One is subtracted from the list position to skip the header row the
				// pull-to-refresh list places ahead of the data; an out-of-range index ends in the
				// catch below.
				BaseFriend f = adapter.getItems().get(position - 1);
				
				Intent it = new Intent();
				it.putExtra("bean", f);
				setResult(RESULT_OK, it);
				
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// Unfollowing is offered only on the follows list.
			if (adapter.followState == 0) {
				BaseFriend f = adapter.getItems().get(position - 1);
				final String userId;
				// A record holds both ends of the follow, so the other party is whichever id is
				// not the logged-in user: for userId A, toUserId B and login B, the target is A
				// and the dialog shows userName.
				if (TextUtils.equals(f.toUserId, MyApplication.getLoginUserId())) {
					userId = f.userId;
				} else {
					userId = f.toUserId;
				}
				UiUtils.createDialog(this, "确定取消关注" + 
						(TextUtils.equals(f.toUserId, MyApplication.getLoginUserId()) ? f.userName : f.toUserName), 
						null, null, "确定", new CancelConcernDialogListener(this, 
								userId, f), "取消", null).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
