/*
 * Shows the user's coin balance and three tabs: tabs 1 and 2 page through the payment log with the
 * isPay filter set to 1 or 0, and tab 3 loads the full list of exchangeable coupons in one
 * request. selectedTab is shared by the tab clicks, both pull gestures and item taps, and it
 * decides which request runs. Each list load starts only when loadingView is GONE and then sets it
 * VISIBLE, so that view also acts as the in-flight flag. pageIndex goes back to 1 on a tab switch
 * or pull-down, and rises by one on pull-up for the payment tabs.
 */
package com.syravel.android.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.CouponBean;

import adapter.PayLogAdapter;
import adapter.ExchangeCouponAdapter;
import app.util2.UiUtils;
import app.util2.RequestTask;

public class MyCoinActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView> {

	@ViewInject(R.id.tab1)
	private TextView firstTab;

	@ViewInject(R.id.tab2)
	private TextView secondTab;

	@ViewInject(R.id.tab3)
	private TextView thirdTab;

	@ViewInject(R.id.my_coin_count)
	TextView coinCountText;

	@ViewInject(R.id.my_coin_count_line)
	View coinCountLine;

	/**
	 * Holds 1, 2 or 3 and starts at 3, so the coupon tab is the first one loaded.
	 */
	private int selectedTab = 3;

	@ViewInject(R.id.mListView)
	PullToRefreshListView listView;

	PayLogAdapter coinAdapter;
	ExchangeCouponAdapter couponAdapter;

	/**
	 * A 1-based page of the payment log; coupon requests ignore it.
	 */
	int pageIndex = 1;
	int coinCount = 0;
	/**
	 * Sent as isPay and copied into coinAdapter.outgoing; updateTabs sets it to 1 for tab 1 and 0
	 * for tab 2.
	 */
	private int isPayFilter = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_coin);
		ViewUtils.inject(this);

		this.setMiddleTitle("我的优币");

		initViews();

		// Both adapters must exist before updateTabs runs, because a load for tab 1 or 2 writes to
		// coinAdapter.
		coinAdapter = new PayLogAdapter(this);
		couponAdapter = new ExchangeCouponAdapter(this);

		listView.setAdapter(coinAdapter);
		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// Starts the first list load for the default tab; the balance request after it is not
		// gated by loadingView.
		updateTabs();
		loadCoinBalance();
	}

	@OnClick({ R.id.tab1, R.id.tab2, R.id.tab3, R.id.title_left, R.id.right_title })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tab1:
			// Tapping the tab that is already active does not reload it.
			if (selectedTab != 1) {
				selectedTab = 1;
				updateTabs();
			}
			break;

		case R.id.tab2:
			if (selectedTab != 2) {
				selectedTab = 2;
				updateTabs();
			}
			break;

		case R.id.tab3:
			if (selectedTab != 3) {
				selectedTab = 3;
				updateTabs();
			}
			break;

		case R.id.title_left:
			finish();
			break;

		case R.id.right_title:
			startActivity(new Intent(this, MakeMoneyActivity.class));
			break;

		}

		// The base class still gets every click after the local handling.
		super.onClick(v);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pull-down always restarts from the first page.
		pageIndex = 1;
		if (selectedTab == 3) {
			loadCouponList();
		} else {
			loadPayLog();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		try {

			// The coupon list has no paging, so pull-up reloads it whole. For the payment log the
			// GONE check stops pageIndex from rising while loadPayLog would return early: at page
			// 3 with a load running, it stays 3.
			if (selectedTab == 3) {
				loadCouponList();
			} else if (loadingView.getVisibility() == View.GONE) {
				++pageIndex;
				loadPayLog();
			}

		} catch (Exception ex) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {

			if (selectedTab == 1 || selectedTab == 2) {

			} else if (selectedTab == 3) {
				// Adapter items sit one row after list positions, so position 1 maps to item 0.
				CouponBean bean = couponAdapter.getItems().get(position - 1);
				double price = Double.valueOf(bean.payAmount);
				// The cast truncates toward zero, so a payAmount of 12.9 shows as 12. A conversion
				// failure is caught below and only printed.
				int p = (int) price;
				String message = String.format("兑换本代金券需要您支付%s优币，是否继续？", p);
				// Only the confirm button gets a listener, CouponExchangeClickListener holding
				// this bean; cancel just closes the dialog.
				Dialog dialog = UiUtils.createDialog(this, "兑换代金券", message, null, "确定",
						new CouponExchangeClickListener(this, bean), "取消", null);
				dialog.show();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns at once if a load is already showing; otherwise it requests 20 rows of pageIndex for
	 * the current filter.
	 */
	private void loadPayLog() {

		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			return;
		}

		coinAdapter.outgoing = isPayFilter;

		String url = String.format("http://app.example:80/mtp/getPayLog.htm?isPay=%s&pageIndex=%s&pageSize=%s",
				isPayFilter, pageIndex, 20);
		RequestTask task = new RequestTask(url, new MyCoinPayLogCallback(this));
		task.execute();
	}

	private void loadCouponList() {

		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			return;
		}

		// Always page 1 with size 10000, so every coupon comes in one response.
		String url = String.format("http://app.example:80/mtp/queryCouponList.htm?pageIndex=1&pageSize=10000");
		RequestTask task = new RequestTask(url, new MyCouponListCallback(this));
		task.execute();
	}

	/**
	 * Resets all three tabs to black with white text, then highlights the selected tab and starts
	 * its load.
	 */
	private void updateTabs() {
		firstTab.setBackgroundColor(Color.BLACK);
		secondTab.setBackgroundColor(Color.BLACK);
		thirdTab.setBackgroundColor(Color.BLACK);
		firstTab.setTextColor(getResources().getColor(R.color.white));
		secondTab.setTextColor(getResources().getColor(R.color.white));
		thirdTab.setTextColor(getResources().getColor(R.color.white));

		// The new tab's list begins at the first page.
		pageIndex = 1;
		// The tab left may still be loading; the new tab loads all the same, and as requests run
		// in order its answer comes last.
		loadingView.setVisibility(View.GONE);

		switch (selectedTab) {
		case 1:
			firstTab.setBackgroundColor(getResources().getColor(R.color.main_color));
			isPayFilter = 1;
			loadPayLog();
			break;

		case 2:
			secondTab.setBackgroundColor(getResources().getColor(R.color.main_color));
			isPayFilter = 0;
			loadPayLog();
			break;

		case 3:
			thirdTab.setBackgroundColor(getResources().getColor(R.color.main_color));
			loadCouponList();
			break;
		}

	}

	/**
	 * Runs once from onCreate, and in parallel with the list loads.
	 */
	private void loadCoinBalance() {
		String url = "http://app.example:80/mtp/queryMyUcoin.htm";
		RequestTask task = new RequestTask(url, new MyCoinBalanceCallback(this));
		task.execute();
	}

}
