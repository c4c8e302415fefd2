/*
 * Lists the logged-in user's appointments as one page of up to 9999 items. Three tabs choose the
 * queryStatus sent to the server: tab 1 sends 2, tab 2 sends 3 and tab 3 sends 0. Each tab change
 * and each resume calls loadAppointments, which uses the loading view as a busy flag and hands the
 * response to AppointmentListResponseHandler. Tapping a row opens AppointmentDetailActivity with
 * that row's bean.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import adapter.AppointmentAdapter;
import app.util2.RequestTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.AppointmentBean;

public class AppointmentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.tab1) private TextView tab1View;
	@ViewInject(R.id.tab2) private TextView tab2View;
	@ViewInject(R.id.tab3) private TextView tab3View;
	@ViewInject(R.id.mListView) private PullToRefreshListView listView;
	
	AppointmentAdapter adapter;
	
	/**
	 * 初始状态：1
	 */
	private int initialStatus = 1;
	/**
	 * Sent unchanged with every request; only queryStatus follows the tab.
	 */
	private int queryType = 3;
	private int queryStatus = 2;
	
	private int selectedTab = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_list);
		ViewUtils.inject(this);
		setMiddleTitle("我的订单");
		initLoadingView();
		
		adapter = new AppointmentAdapter(this);
		listView.setAdapter(adapter);
		// Pull-to-refresh is off, so the list reloads only on tab change and resume.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		
		// This first load makes the loading view visible, so on first start the onResume load that
		// follows is skipped while it is in flight.
		updateTabs();
	}
	private void loadAppointments() {
		if(loadingView.getVisibility()==View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			String url = "http://api.shootbook.example:80/booking/queryAppointList.htm?userId=%s&queryType=%s&appointType=%s&queryStatus=%s&appointDate=%s&pageIndex=1&&pageSize=9999";
			// Empty when no user is loaded; appointType 0 and an empty appointDate are sent as
			// they are.
			String userId = MyApplication.getLoginUserId();
			int appointType = 0;
			String appointDate = "";
			final String _url = String.format(url, userId, queryType, appointType, queryStatus, appointDate);
			new RequestTask(_url, new AppointmentListResponseHandler(this)).execute();
		}
		
	}
	@Override
	@OnClick({ R.id.title_left ,R.id.tab1,R.id.tab2,R.id.tab3})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:{
			selectedTab = 1;
			updateTabs();
			break;
		}
		case R.id.tab2:{
			selectedTab = 2;
			updateTabs();
			break;
		}
		case R.id.tab3:{
			selectedTab = 3;
			updateTabs();
			break;
		}
		
		case R.id.title_left: {
			finish();
			break;
		}
		}
		super.onClick(v);
	}
	@Override
	protected void onResume() {
		loadAppointments();
		super.onResume();
	}
	private void updateTabs() {
		// All three tabs are reset to white on black before the selected one gets the main color.
		tab1View.setTextColor(getResources().getColor(R.color.white));
		tab2View.setTextColor(getResources().getColor(R.color.white));
		tab3View.setTextColor(getResources().getColor(R.color.white));
		tab1View.setBackgroundColor(Color.BLACK);
		tab2View.setBackgroundColor(Color.BLACK);
		tab3View.setBackgroundColor(Color.BLACK);
		switch (selectedTab) {
		case 1:
			tab1View.setBackgroundColor(getResources().getColor(R.color.main_color));
			queryStatus = 2;
			break;
		case 2:
			tab2View.setBackgroundColor(getResources().getColor(R.color.main_color));
			queryStatus = 3;
			break;
		case 3:
			tab3View.setBackgroundColor(getResources().getColor(R.color.main_color));
			queryStatus = 0;
			break;

		default:
			break;
		}
		// The tab left may still be loading; the new tab loads all the same, and as requests run
		// in order its answer comes last.
		loadingView.setVisibility(View.GONE);
		loadAppointments();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The adapter index is position - 1; a position with no matching item throws, and the
			// tap is dropped after the trace is printed.
			AppointmentBean bean = adapter.getItems().get(position-1);
			Intent intent = new Intent(this, AppointmentDetailActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
