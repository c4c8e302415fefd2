/*
 * Hosts the app's four main pages as embedded activities under a bottom tab bar, using the
 * ActivityGroup local activity manager. buildTabs inflates one tab view per entry of the parallel
 * name, icon and activity arrays. switchTab starts or reuses the tab's activity window and places
 * its decor view in the body, while refreshTabs repaints the bar from currentTab. On creation it
 * also tries an auto-login from stored user info and loads common attributes; on each resume it
 * refreshes the bar, starts NewMessageService and reloads the user when logged in.
 */
package com.syravel.android.app.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbAppUtil;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;
import com.syravel.android.app.service.NewMessageService;
import app.util2.RequestTask;
import app.util2.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MainGroupActivity extends ActivityGroup {

	private LinearLayout bodyLayout, mainBodyLayout, bottomLayout;

	AbAppUtil appUtil;
	private AbHttpUtil httpUtil;

	int currentTab;

	private String pendingValue;
	/**
	 * Action the receiver below is registered for; CART_ACTION is broadcast after every tab
	 * switch.
	 */
	public static final String MAIN_ACTION = "com.fulishe.atp.android.activity.MainGroupActivity";
	public static final String CART_ACTION = MAIN_ACTION + ".cart";

	// Bottom tab names and icons
	private String[] tabNames = { "模特秀", "活动", "我的", "认证" };
	/**
	 * tabNames, tabIcons, selectedTabIcons and tabActivities are indexed by tab position and must
	 * stay the same length, because buildTabs loops over tabIcons.
	 */
	private int[] tabIcons = { R.drawable.tab_modallist_icon,
			R.drawable.tab_activity_icon, R.drawable.tab_my_icon,
			R.drawable.tab_auth_icon };

	/**
	 * Holds the same drawables as tabIcons, so the selected tab is marked by its background and
	 * text color.
	 */
	private int[] selectedTabIcons = { R.drawable.tab_modallist_icon,
			R.drawable.tab_activity_icon, R.drawable.tab_my_icon,
			R.drawable.tab_auth_icon };
	private Class[] tabActivities = { ModelShowActivity.class,
			EventActivity.class, MyInfoActivity.class, AuthActivity.class };
	private ArrayList<View> tabViews = new ArrayList<View>();
	/**
	 * Window of each started tab, keyed by index and reused when switching back; it is cleared on
	 * resume after needRelogin.
	 */
	private HashMap<Integer, Window> tabWindows = new HashMap<Integer, Window>();

	private BroadcastReceiver receiver = new MainGroupQuitReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// 内容区域布局
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		mainBodyLayout = (LinearLayout) findViewById(R.id.Mainbody);// 主界面
		bottomLayout = (LinearLayout) findViewById(R.id.bottomlist);// 底部标签栏

		buildTabs();
		switchTab(0);
		// Set before autoLogin and loadAttributes, which both use httpUtil.
		httpUtil = AbHttpUtil.getInstance(this);
		if (receiver != null)
			registerReceiver(receiver,
					new IntentFilter(MAIN_ACTION));

		autoLogin();
		loadAttributes(1);
		appUtil = new AbAppUtil();

	}

	private void loadAttributes(int type) {
		String url = String.format("http://service.example:80/api/getCommonAttributes.htm?attrType=%s", type);
		httpUtil.get(url, new AttributesResponseListener(this, type));
	}

	@Override
	protected void onResume() {
		// Dropping the cached windows makes switchTab ask the local activity manager again for
		// each tab.
		if (LoginActivity.needRelogin) {
			LoginActivity.needRelogin = false;
			tabWindows.clear();
		}

		refreshTabs();
		startService(new Intent(this, NewMessageService.class));
		if (MyApplication.isLoggedIn()) {
			loadUser();
		}
		super.onResume();
	}

	private void autoLogin() {
		// Re-sends the stored login name and encoded password; AutoLoginResponseListener receives
		// the stored info to act on the reply.
		if (MyApplication.loadUserInfo() != null) {
			final UserInfoBean info = MyApplication.loadUserInfo();
			String url = String.format("http://service.example:80/api/loginUser.htm?userName=%s&password=%s", info.loginName,
					LoginActivity.encodeParam(info.password));
			httpUtil.get(url,
					new AutoLoginResponseListener(this, info));
		}
	}

	@Override
	protected void onDestroy() {
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void buildTabs() {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;

		for (int i = 0; i < tabIcons.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.tab_item, null);
			TextView text = (TextView) view.findViewById(R.id.tab_name);
			text.setText(tabNames[i]);
			view.findViewById(R.id.tab_icon).setBackgroundResource(tabIcons[i]);
			bottomLayout.addView(view, params);
			tabViews.add(view);
			// A 1 dp white separator goes between tabs but not after the last one, so four tabs
			// get three lines.
			if (i < tabIcons.length - 1) {
				View line = new View(this);
				line.setBackgroundColor(getResources().getColor(R.color.white));
				bottomLayout.addView(line, UiUtils.dpToPx(this, 1.0F),
						LinearLayout.LayoutParams.MATCH_PARENT);
			}
			// Each tab's listener carries its own index.
			view.setOnClickListener(new MainTabClickListener(this, i));
		}
	}

	final void refreshTabs() {
		for (int i = 0; i < tabViews.size(); i++) {
			View view = tabViews.get(i);
			View icon = view.findViewById(R.id.tab_icon);
			if (i == currentTab)
				icon.setBackgroundResource(selectedTabIcons[i]);
			else
				icon.setBackgroundResource(tabIcons[i]);

			TextView text = (TextView) view.findViewById(R.id.tab_name);
			if (text != null) {
				if (i == currentTab) {
					view.setBackgroundColor(getResources().getColor(
							R.color.main_color));
					text.setTextColor(getResources().getColor(R.color.white));
				} else {
					view.setBackgroundColor(Color.TRANSPARENT);
					text.setTextColor(getResources().getColor(R.color.textcolor_2));
				}
			}
			// Tab 3 depends on the user: when userType parses to 1 it shows the appointment icon
			// and the 档期 label, matching the activity switchTab picks; otherwise it is labeled 认证.
			if (i == 3) {
				if (MyApplication.loadUserInfo() != null
						&& UiUtils.parseInt(MyApplication.loadUserInfo().userType) == 1) {
					icon.setBackgroundResource(R.drawable.tab_appointment_icon);
					text.setText("档期");
				} else {
					text.setText("认证");
				}
			}
		}
	}

	final void switchTab(int tabIndex) {
		refreshTabs();
		// For userType 1, tab 3 opens ModelDetailAppointmentActivity instead of AuthActivity.
		Class clz = tabActivities[tabIndex];
		if (MyApplication.loadUserInfo() != null
				&& UiUtils.parseInt(MyApplication.loadUserInfo().userType) == 1
				&& tabIndex == 3) {
			clz = ModelDetailAppointmentActivity.class;
		}
		Intent intent = new Intent(this, clz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Window win;
		if (tabWindows.containsKey(tabIndex)) {
			win = tabWindows.get(tabIndex);
		} else {
			// The class string serves as the activity id, so each class has one entry in the local
			// activity manager.
			win = getLocalActivityManager().startActivity(clz.toString(), intent);
			tabWindows.put(tabIndex, win);
		}
		// Tab 0 has its own container: its view is added once and afterwards only shown or hidden.
		// Other tabs share bodyLayout, which is emptied before the chosen window's view is added.
		if (tabIndex == 0) {
			if (mainBodyLayout.getChildCount() == 0) {
				mainBodyLayout.addView(win.getDecorView(),
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			mainBodyLayout.setVisibility(View.VISIBLE);
			bodyLayout.setVisibility(View.GONE);
		} else {
			mainBodyLayout.setVisibility(View.GONE);
			bodyLayout.setVisibility(View.VISIBLE);

			bodyLayout.removeAllViews();
			bodyLayout.addView(win.getDecorView(),
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}

		sendBroadcast(new Intent(CART_ACTION));
	}

	public void loadUser() {
		String url = String.format("http://service.example:80/api/queryUser.htm?userId=%s&nickName=%s&loginName=%s",
				MyApplication.getLoginUserId(), "", "");
		new RequestTask(url, new ModelInfoRefreshCallback(
				this)).execute();
	}
}
