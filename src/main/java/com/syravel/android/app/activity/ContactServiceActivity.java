/*
 * Contact-support screen with three tabs, each backed by a fragment class. ViewUtils injects the
 * title and tab views, and the @OnClick annotation routes the three tabs and the back view to
 * onClick. selectedTab, counted from 1, drives updateTabs, which repaints every tab and then calls
 * showFragment with the zero-based index. showFragment hides existing tab fragments and shows or
 * creates the selected one, using each tab title as its fragment tag.
 */
package com.syravel.android.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;

import app.fragment.AboutFragment;
import app.fragment.FeedbackFragment;
import app.fragment.JoinFragment;

/**
 * 联系客服
 */
public class ContactServiceActivity extends BaseFragmentActivity implements View.OnClickListener{

	@ViewInject(R.id.middle_title)
	private TextView titleText;

	@ViewInject(R.id.tab1)
	private TextView firstTab;

	@ViewInject(R.id.tab2)
	private TextView secondTab;

	@ViewInject(R.id.tab3)
	private TextView thirdTab;
	
	

	private int selectedTab = 1;
	/**
	 * Titles double as fragment tags; index i pairs with tabFragmentClasses[i].
	 */
	public String[] tabTitles = new String[]{"意见反馈","关于我们","加盟我们"};
	private Class<?>[] tabFragmentClasses = {FeedbackFragment.class, AboutFragment.class, JoinFragment.class};

	protected FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_service);
		// Must follow setContentView, since the injected views are looked up in that content.
		ViewUtils.inject(this);
		titleText.setText("联系客服");
		fragmentManager = getSupportFragmentManager();
		updateTabs();
	}

	private void updateTabs() {
		// All tabs are reset to black with white text before the selected one gets the main color.
		firstTab.setBackgroundColor(Color.BLACK);
		secondTab.setBackgroundColor(Color.BLACK);
		thirdTab.setBackgroundColor(Color.BLACK);
		
		firstTab.setTextColor(getResources().getColor(R.color.white));
		secondTab.setTextColor(getResources().getColor(R.color.white));
		thirdTab.setTextColor(getResources().getColor(R.color.white));
		
		switch (selectedTab) {
		case 1:
			firstTab.setBackgroundColor(getResources().getColor(R.color.main_color));
			break;
		case 2:
			secondTab.setBackgroundColor(getResources().getColor(R.color.main_color));
			break;
		case 3:
			thirdTab.setBackgroundColor(getResources().getColor(R.color.main_color));
			break;
		}
		// Converts to zero-based, e.g. selectedTab 2 shows tabTitles[1], which is backed by
		// AboutFragment.
		showFragment(selectedTab - 1);
	}

	@Override
	@OnClick({R.id.tab1, R.id.tab2, R.id.tab3, R.id.title_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tab1:
			// Clicking the tab that is already selected does nothing, avoiding a repaint and an
			// extra transaction.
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
		}
	}

	

	public void showFragment(int position) {
		String selTag = tabTitles[position];

		FragmentTransaction selefragTransac = fragmentManager.beginTransaction();

		for (int i = 0; i < tabTitles.length; i++) {
			String tag = tabTitles[i];
			Fragment fragment = fragmentManager.findFragmentByTag(tag);

			// Hides every existing fragment, including the selected one; it is shown again below
			// in the same transaction.
			if (null != fragment) {
				// 如果已经存在此fragment，不用再次添加
				selefragTransac.hide(fragment);
			}

			if (selTag.equalsIgnoreCase(tag)) {
				if (null == fragment) {
					// 此fragment还不存在，需创建并添加
					selefragTransac.add(R.id.content, createFragment(tag), tag);
				} else {
					// 此fragment已经存在
					selefragTransac.attach(fragment);
					selefragTransac.show(fragment);
				}
			}
		}
		selefragTransac.commit();
	}

	private Fragment createFragment(String tag) {
		for (int i=0;i < tabTitles.length;i++) {
			if (tag.equalsIgnoreCase(tabTitles[i])) {
				Class<?> c = tabFragmentClasses[i];
				return Fragment.instantiate(this, c.getName(), null);
			}
		}
		// Null when no title matches.
		return null;
	}

}
