// Stand-in for com.slidingmenu.lib.app.SlidingFragmentActivity (SlidingMenu library), written from the app's callers.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

/** A FragmentActivity whose window holds a SlidingMenu: the content above, the behind view as the menu. */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	/**
	 * Unlike SlidingMenu's own activity, this stub throws no IllegalStateException when no behind
	 * view is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Opens the menu if closed, else closes it. */
	public void toggle() {
		slidingMenu.toggle();
	}
}
