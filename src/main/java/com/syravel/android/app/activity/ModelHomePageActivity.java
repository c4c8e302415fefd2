/*
 * Shows a user's home page with a four-tab bottom bar, where each tab title is also the tag of the
 * fragment that tab shows. onCreate injects the views, starts the user-info request, builds the
 * tab row, takes the fragment manager and only then selects tab 0, since selectTab needs both the
 * tab views and the manager. Switching tabs hides every tagged fragment and adds or re-shows the
 * chosen one, so each fragment is created once and kept. The title bar's right button changes per
 * tab, and a result from the publish page reloads the blog fragment.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelBean;

import app.fragment.BlogFragment;
import app.fragment.GiftFragment;
import app.fragment.ModelAlbumFragment;
import app.fragment.ScheduleFragment;
import app.util2.UiUtils;

import java.util.ArrayList;

// 用户详情
public class ModelHomePageActivity extends BaseFragmentActivity implements View.OnClickListener {

	//用户id
	public String userId;
	public ModelBean model;
	FragmentManager fragmentManager;

	/**
	 * Labels for the bottom bar and fragment tags at once; positions line up with tabIcons,
	 * selectedTabIcons and tabFragmentClasses, e.g. index 2 "我的相册" maps to ModelAlbumFragment.
	 */
	String[] tabTitles = new String[] { "我的徽记", "我的礼物", "我的相册", "我的档期" };

	private int tabIcons[] = new int[] { R.drawable.tab_miniblog_icon,
			R.drawable.tab_gift_icon, R.drawable.tab_album_icon,
			R.drawable.tab_appointment_icon };
	private int selectedTabIcons[] = new int[] { R.drawable.tab_miniblog_icon,
			R.drawable.tab_gift_icon, R.drawable.tab_album_icon,
			R.drawable.tab_appointment_icon };

	private ArrayList<View> tabViews = new ArrayList<View>();

	@ViewInject(R.id.bottomlist)
	private LinearLayout bottomList;

	@ViewInject(R.id.middle_title)
	private TextView middleTitle;

	@ViewInject(R.id.right_title)
	private TextView rightTitle;
	
	/**
	 * This is never assigned, so it stays 0; updateTabStyles, onActivityResult
	 * and the right-title click all read this value rather than the tab last passed to selectTab.
	 */
	int selectedIndex;

	private Class<?> tabFragmentClasses[] = new Class<?>[] { BlogFragment.class,
			GiftFragment.class, ModelAlbumFragment.class, ScheduleFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_detail);
		ViewUtils.inject(this);
		userId = MyApplication.getLoginUserId();
		loadUserInfo();
		initTabs();
		fragmentManager = getSupportFragmentManager();
		selectTab(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressWarnings("deprecation")
	private void initTabs() {

		// Zero width with weight 1 makes the four items share the row equally, whatever their
		// content width.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		l.weight = 1;
		for (int i = 0; i < tabIcons.length; i++) {

			View item = getLayoutInflater().inflate(R.layout.tab_item, null);
			((TextView) item.findViewById(R.id.tab_name))
					.setText(tabTitles[i]);
			item.findViewById(R.id.tab_icon).setBackgroundResource(
					tabIcons[i]);
			bottomList.addView(item, l);
			tabViews.add(item);

			// A 1dp white divider follows every item but the last, so the row holds seven
			// children, four tabs and three dividers. tabViews keeps only the tabs, which is why
			// updateTabStyles walks tabViews and not bottomList.
			if (i < tabIcons.length - 1) {
				View v = new View(this);
				v.setBackgroundColor(getResources().getColor(R.color.white));
				bottomList.addView(v, UiUtils.dpToPx(this, 1), LinearLayout.LayoutParams.MATCH_PARENT);
			}

			// Each listener is built with this activity and its own index i.
			item.setOnClickListener(new HomePageTabClickListener(this, i));
		}
	}

	// Used by the tab click listener
	static void showTab(ModelHomePageActivity activity, int index) {
		// Static so listener classes outside this activity can reach the private selectTab.
		activity.selectTab(index);
	}

	private void selectTab(int index) {
		// clear style
		updateTabStyles();

		String name = tabTitles[index];
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < tabTitles.length; i++) {

			String tabTag = tabTitles[i];
			Fragment fragment = fragmentManager.findFragmentByTag(tabTag);
			if (fragment != null) {
				ft.hide(fragment);
			}
			// On the first visit the fragment is created and added under its title tag; later
			// visits show the existing one. Example: selectTab(0) adds BlogFragment, selectTab(2)
			// hides it and adds ModelAlbumFragment, and selectTab(0) again hides both and shows
			// the same BlogFragment.
			if (name.equalsIgnoreCase(tabTag)) {
				if (fragment == null) {
					ft.add(R.id.content, createFragment(tabTag), tabTag);
				} else {
					ft.attach(fragment);
					ft.show(fragment);
				}
			}
		}
		ft.commit();
		middleTitle.setText(tabTitles[index]);
		rightTitle.setVisibility(View.VISIBLE);
		// Tab 0 shows a 20x20dp add icon and tab 2 a 27x21dp help icon; tabs 1 and 3 hide the
		// button. An index outside 0..3 fails earlier at tabTitles[index].
		switch (index) {
		case 0:
			rightTitle.setBackgroundResource(R.drawable.add0);
			rightTitle.getLayoutParams().width = UiUtils.dpToPx(
					getApplicationContext(), 20);
			rightTitle.getLayoutParams().height = UiUtils.dpToPx(
					getApplicationContext(), 20);
			break;
		case 1:
			rightTitle.setVisibility(View.GONE);
			break;
		case 2:
			rightTitle.setBackgroundResource(R.drawable.help);
			rightTitle.getLayoutParams().width = UiUtils.dpToPx(
					getApplicationContext(), 27);
			rightTitle.getLayoutParams().height = UiUtils.dpToPx(
					getApplicationContext(), 21);
			break;
		case 3:
			rightTitle.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private Fragment createFragment(String tabTag) {
		Fragment fragment = null;
		// Returns null when the tag matches no title; selectTab passes only titles, so a class is
		// always found.
		for (int i = 0; i < tabTitles.length; i++) {
			if (tabTag.equalsIgnoreCase(tabTitles[i])) {
				fragment = Fragment.instantiate(this,
						tabFragmentClasses[i].getName(), null);
				break;
			}
		}

		return fragment;
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabViews.size(); i++) {
			View item = tabViews.get(i);

			View iconView = item.findViewById(R.id.tab_icon);
			// The selected tab gets main_color behind white text; the others get a transparent
			// background and textcolor_2 text.
			if (i == selectedIndex) {
				iconView.setBackgroundResource(selectedTabIcons[i]);
			} else {
				iconView.setBackgroundResource(tabIcons[i]);
			}

			TextView v = (TextView) item.findViewById(R.id.tab_name);
			if (v != null) {
				if (i == selectedIndex) {
					item.setBackgroundColor(getResources().getColor(
							R.color.main_color));
					v.setTextColor(getResources().getColor(R.color.white));
				} else {
					item.setBackgroundColor(Color.TRANSPARENT);
					v.setTextColor(getResources()
							.getColor(R.color.textcolor_2));
				}
			}
		}
	}

	private void loadUserInfo() {
		// Skips the request once model is set. It asks for the logged-in user by id with empty
		// nickName and loginName; HomePageHttpListener receives the reply.
		if (model == null) {
			loadingView.setVisibility(View.VISIBLE);
			String url = String.format("http://app.model-platform.example:80/mtp/queryUser.htm" +  "?userId=%s&nickName=%s&loginName=%s",  userId, "", "");
			httpUtil.get(url, new HomePageHttpListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the one the right title uses to start SubmitMiniBlogActivity; on success the
		// fragment of the selectedIndex tab is cast to BlogFragment and reloaded. super runs for
		// every result.
		if (resultCode == Activity.RESULT_OK) {
			Fragment f = fragmentManager.findFragmentByTag(tabTitles[selectedIndex]);

			switch(requestCode) {
			case 1:
				// 从发布徽记页返回
				((BlogFragment)f).reloadBlogs();
				break;		
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick({ R.id.title_left, R.id.right_title })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.right_title:
			// Tab 0 opens the publish page for a result with code 1; tab 2 opens NoticeActivity
			// without one; other values do nothing.
			if (selectedIndex == 0) {
				startActivityForResult(new Intent(ModelHomePageActivity.this,
						SubmitMiniBlogActivity.class), 1);
			} else if (selectedIndex == 2) {
				startActivity(new Intent(ModelHomePageActivity.this,
						NoticeActivity.class));
			}
			break;
		}
	}
}
