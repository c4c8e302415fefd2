/*
 * Shows a user's album as a single-tab screen: onCreate reads the user name and userId from the
 * intent, sets the title, and adds a DetailFragment tagged with the tab name. The fragment is
 * created with "isTab" set to false. userBean is public but never assigned in this class.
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
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelBean;

import app.fragment.DetailFragment;

public class ModelDetailAlbumActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@ViewInject(R.id.bottomlist)
	private LinearLayout bottomList;

	@ViewInject(R.id.middle_title)
	private TextView middleTitle;

	@ViewInject(R.id.right_title)
	private TextView rightTitle;
	private FragmentManager fragmentManager;

	private String[] tabNames = { "相册" };

	public String userId;
	public ModelBean userBean;

	private Class<?>[] tabFragmentClasses = { DetailFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_detail_album);
		ViewUtils.inject(this);
		middleTitle.setText(getIntent().getStringExtra("userName"));
		userId = getIntent().getStringExtra("userId");
		fragmentManager = getSupportFragmentManager();
		showTab(0);
	}


	/**
	 * With one tab the loop runs once: it adds the fragment on first use, or hides and then shows
	 * it again if it already exists.
	 */
	private void showTab(int tabIndex) {
		String tabName = tabNames[tabIndex];
		FragmentTransaction trans = fragmentManager.beginTransaction();
		for (int i = 0; i < tabNames.length; i++) {
			String name = tabNames[i];
			Fragment f = fragmentManager.findFragmentByTag(name);
			if (f != null)
				trans.hide(f);
			if (tabName.equalsIgnoreCase(name)) {
				if (f == null) {
					trans.add(R.id.content, createFragment(name), name);
				} else {
					trans.attach(f);
					trans.show(f);
				}
			}
		}
		trans.commit();
	}

	/**
	 * This is the only place the fragment gets arguments; "isTab" false is how it is created here,
	 * where the tab screen creates DetailFragment without arguments.
	 */
	private Fragment createFragment(String fName) {
		Fragment fragment = null;
		for (int i = 0; i < tabNames.length; i++) {
			if (fName.equalsIgnoreCase(tabNames[i])) {
				Bundle args = new Bundle();
				args.putBoolean("isTab", false);
				fragment = Fragment.instantiate(this,
						tabFragmentClasses[i].getName(), args);
				break;
			}
		}
		return fragment;
	}

	/**
	 * right_title is bound to this handler but has no case, so tapping it does nothing here.
	 */
	@OnClick({ R.id.title_left, R.id.right_title })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

}
