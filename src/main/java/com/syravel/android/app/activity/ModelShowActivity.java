/*
 * Shows the model list with a filter menu that slides in from behind it. onCreate records the
 * screen size in MyApplication, puts FilterMenuFragment in the menu frame and
 * ModelShowListFragment in the content frame in one transaction, sizes the menu from the screen
 * width, and registers a receiver for ACTION_MODEL_SHOW that onDestroy unregisters.
 */
package com.syravel.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.ab.util.AbViewUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import app.fragment.FilterMenuFragment;
import app.fragment.ModelShowListFragment;

public class ModelShowActivity extends SlidingFragmentActivity {

	public static final int MENU_OFFSET_DP = 200;
	ModelShowListFragment contentFragment;
	/**
	 * Broadcasts with this action reach the receiver registered in onCreate.
	 */
	public static final String ACTION_MODEL_SHOW = "com.syravel.android.app.activity.ModelShowActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("SlidingMenu Demo");
		// set the Above View
		setContentView(R.layout.frame_content);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored before setBehindOffset, which reads screenWidth.
		MyApplication.screenHeight = dm.heightPixels;
		MyApplication.screenWidth = dm.widthPixels;

		// set the Behind View
		setBehindContentView(R.layout.frame_menu);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.menu, new FilterMenuFragment());
		contentFragment = new ModelShowListFragment();
		t.replace(R.id.content, contentFragment);
		t.commit();
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidth(50);
		sm.setShadowDrawable(R.drawable.shadow);

		// The offset is how much content stays visible, leaving the menu 200dp wide; e.g. 1080px
		// at density 3 gives 1080 - 600 = 480.
		sm.setBehindOffset((int) (MyApplication.screenWidth - AbViewUtil.dip2px(
				getApplicationContext(), MENU_OFFSET_DP)));

		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		registerReceiver(receiver, new IntentFilter(ACTION_MODEL_SHOW));
	}
	
	private BroadcastReceiver receiver = new ModelShowRefreshReceiver(this);

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, as when onCreate stopped early; the catch lets onDestroy finish.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		try {
			// If the base back handling throws, the activity is finished instead.
			super.onBackPressed();
		} catch (Exception e) {
			finish();
		}
	}
}
