/*
 * Shows the logged-in user's schedule in a single ScheduleFragment under a fixed title. Unlike the
 * other detail screens, userId comes from MyApplication.getLoginUserId() and not from the intent.
 * The fragment is tagged with the one tab name and created without arguments.
 */
package com.syravel.android.app.activity;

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

import app.fragment.ScheduleFragment;

public class ModelDetailAppointmentActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	@ViewInject(R.id.bottomlist)
	private LinearLayout bottomList;

	@ViewInject(R.id.middle_title)
	private TextView middleTitle;

	@ViewInject(R.id.right_title)
	private TextView rightTitle;

	private String[] tabNames = { "档期" };
	private FragmentManager fragmentManager;
	public String userId;
	public ModelBean userBean;
	private Class<?>[] tabFragmentClasses = { ScheduleFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_detail_appointment);
		ViewUtils.inject(this);
		middleTitle.setText("档期");
		// The logged-in user's id is used, so this screen never shows another user's schedule.
		userId = MyApplication.getLoginUserId();
		fragmentManager = getSupportFragmentManager();
		showTab(0);
	}

	/**
	 * Adds the fragment the first time; if it already exists under its tag, it is hidden and shown
	 * again in the same transaction.
	 */
	private void showTab(int tabIndex) {
		String selectedTag = tabNames[tabIndex];
		FragmentTransaction trans = fragmentManager.beginTransaction();
		for (int i = 0; i < tabNames.length; i++) {
			String tag = tabNames[i];
			Fragment f = fragmentManager.findFragmentByTag(tag);
			if (f != null)
				trans.hide(f);
			if (selectedTag.equalsIgnoreCase(tag)) {
				if (f == null) {
					trans.add(R.id.content, createFragment(tag), tag);
				} else {
					trans.attach(f);
					trans.show(f);
				}
			}
		}
		trans.commit();
	}

	/**
	 * Returns null if the name matches no entry in tabNames, which never happens for the one tab
	 * used here.
	 */
	private Fragment createFragment(String fName) {
		Fragment fragment = null;
		for (int i = 0; i < tabNames.length; i++) {
			if (fName.equalsIgnoreCase(tabNames[i])) {
				fragment = Fragment.instantiate(this,
						tabFragmentClasses[i].getName(), null);
				break;
			}
		}
		return fragment;
	}

	/**
	 * Only the back button has a case; a tap on right_title falls through the switch and does
	 * nothing.
	 */
	@Override
	@OnClick({ R.id.title_left, R.id.right_title })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

}
