/*
 * Pages through the gift catalogue in a four-column pull-to-refresh grid and opens
 * GiftDetailActivity for a tapped gift, passing on the userId extra it was started with. Pull-down
 * reloads from page 1 and pull-up requests the next page, each through loadGifts and
 * GiftListCallback. If any detail page comes back with RESULT_OK, the changed flag makes this page
 * return RESULT_OK to its own caller when it is left by the back key or the title button.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.GiftBean;
import com.syravel.android.app.view.GridViewWithHeaderAndFooter;
import adapter.GiftAdapter;
import app.util2.AppConstants;
import app.util2.RequestTask;
import app.util2.UiUtils;

/**
 * 礼物商城
 */
public class GiftStroeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

	@ViewInject(R.id.mGridView)
	PullToRefreshGridView gridView;

	GiftAdapter adapter;
	/**
	 * Set once a child page reports RESULT_OK and not cleared while this page lives.
	 */
	private boolean changed;
	private String userId;

	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_store);

		ViewUtils.inject(this);
		setMiddleTitle("礼物商城");

		adapter = new GiftAdapter(this);
		gridView.setAdapter(adapter);
		// BOTH enables pull-down for reloading and pull-up for paging.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(this);
		gridView.getRefreshableView()
				.setHorizontalSpacing(UiUtils.dpToPx(this, 4.0F));
		gridView.getRefreshableView()
				.setNumColumns(4);

		gridView.setOnItemClickListener(this);

		loadGifts();
		// Read after loadGifts starts; it is only needed when a gift is tapped.
		userId = getIntent().getStringExtra("userId");
	}

	private void loadGifts() {
		// Shows the loading overlay, then requests page pageIndex at the default page size.
		loadingView.setVisibility(View.VISIBLE);
		String url = String.format("http://service.example:80/api/getGiftList.htm?pageIndex=%s&pageSize=%s", pageIndex, AppConstants.DEFAULT_PAGE_SIZE);
		new RequestTask(url, new GiftListCallback(this)).execute();

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		pageIndex = 1;
		loadGifts();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		pageIndex += 1;
		loadGifts();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code counts; request 0 from onItemClick is the only one started here.
		if (resultCode == RESULT_OK) {
			changed = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when something changed, so the caller sees RESULT_OK; otherwise
		// default back handling applies and no result is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && changed) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@OnClick({ R.id.title_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			if (changed) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// The position is used as is, without the header offset that the friends list applies.
			GiftBean gift = adapter.getItems().get(position);
			Intent it = new Intent(this, GiftDetailActivity.class);
			it.putExtra("giftBean", gift);
			it.putExtra("userId", userId);
			startActivityForResult(it, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
