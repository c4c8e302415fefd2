/*
 * Shows one user's profile under a bottom bar of four tabs, each backed by a fragment whose tag is
 * the tab's name. onCreate requests the user's info over HTTP through RequestTask with a
 * ModelDetailInfoCallback, builds the tab bar, and opens the tab at index 2. The right-hand title
 * button changes with the tab: follow or unfollow, open the gift store, or open a private-message
 * screen. The callback classes get this activity and can reach userBean, showTab and
 * updateAttentionButton, because none of them is private. The loading view is shared by every
 * request, both as a progress indicator and as a busy flag.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.MessageUser;
import com.syravel.android.app.bean.ModelBean;

import app.fragment.ModelAppointmentFragment;
import app.fragment.DetailFragment;
import app.fragment.ModelBlogFragment;
import app.fragment.ModelGiftFragment;
import app.util2.RequestTask;
import app.util2.UiUtils;

import java.util.ArrayList;

public class ModelDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@ViewInject(R.id.bottomlist)
	private LinearLayout bottomList;

	@ViewInject(R.id.middle_title)
	private TextView middleTitle;

	@ViewInject(R.id.right_title)
	private TextView rightTitle;
	

	FragmentManager fragmentManager;
	/**
	 * The names are also the fragment tags; tabIconNormal, tabIconSelected and tabFragmentClasses
	 * must follow the same order.
	 */
	String tabNames[] = { "徽记", "礼物", "相册", "约拍" };

	private int[] tabIconNormal = new int[] { R.drawable.tab_miniblog_icon,
			R.drawable.tab_gift_icon, R.drawable.tab_album_icon,
			R.drawable.tab_appointment_icon };
	/**
	 * The selected icons are the same as the normal ones, so a selected tab is marked only by its
	 * background and text colours.
	 */
	private int[] tabIconSelected = new int[] { R.drawable.tab_miniblog_icon,
			R.drawable.tab_gift_icon, R.drawable.tab_album_icon,
			R.drawable.tab_appointment_icon };

	private ArrayList<View> tabViews = new ArrayList<View>();

	public String userId;
	public ModelBean userBean;
	/**
	 * Must be set before showTab runs, since showTab and updateTabStyles read it but never change
	 * it.
	 */
	int currentTab;
	private Class<?>[] tabFragmentClasses = { ModelBlogFragment.class,
			ModelGiftFragment.class, DetailFragment.class,
			ModelAppointmentFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_detail);
		ViewUtils.inject(this);
		middleTitle.setText(getIntent().getStringExtra("userName"));
		userId = getIntent().getStringExtra("userId");
		// Sends a request only while userBean is still null, so on first creation it always runs.
		loadUserInfo();
		initTabs();
		fragmentManager = getSupportFragmentManager();

		// Index 2 is the tab backed by DetailFragment, and its right button becomes follow or
		// unfollow.
		currentTab = 2;
		showTab(currentTab);
		updateTabStyles();
	}

	private void initTabs() {
		// Zero width with weight 1 gives each of the four tabs an equal share of the bar.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		for (int i = 0; i < tabIconNormal.length; i++) {
			View itemView = getLayoutInflater()
					.inflate(R.layout.tab_item, null);

			TextView tabName = (TextView) itemView.findViewById(R.id.tab_name);
			tabName.setText(tabNames[i]);

			View icon = itemView.findViewById(R.id.tab_icon);
			icon.setBackgroundResource(tabIconNormal[i]);

			bottomList.addView(itemView, params);
			tabViews.add(itemView);
			// Adds a divider only between tabs, so four tabs get three 1dp dividers.
			if (i < tabIconNormal.length - 1) {
				View divider = new View(this);
				divider.setBackgroundColor(getResources()
						.getColor(R.color.white));
				bottomList.addView(divider, UiUtils.dpToPx(this, 1),
						LayoutParams.MATCH_PARENT);
			}
			itemView.setOnClickListener(new ModelDetailTabClickListener(this, i));
		}
	}



	/**
	 * Hides every fragment that already exists, then adds the selected one if it is new or shows
	 * it again, so fragments are never removed and keep their state. The right title is reset and
	 * then set again for the tab.
	 */
	void showTab(int tabIndex) {
		updateTabStyles();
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

		rightTitle.setText("");
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		switch (tabIndex) {
		case 0:
			rightTitle.setVisibility(View.GONE);
			break;
		case 1:
			rightTitle.setText("送礼");
			break;
		case 2:
			// Until userBean arrives, tab 2 shows the follow label whatever the real follow state
			// is.
			if (userBean != null && userBean.attentionFlag == 1) {
				rightTitle.setText("取消关注");
				rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else {
				rightTitle.setText("关注");
			}
			break;
		case 3:
			rightTitle.setText("私信");
			break;
		}
	}

	/**
	 * Looks up the tab's index by name and returns null when no name matches; no arguments are
	 * passed.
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
	 * Uses the main colour as background and white text for currentTab, and a transparent
	 * background with textcolor_2 for the others.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabViews.size(); i++) {
			View itemView = tabViews.get(i);
			View icon = itemView.findViewById(R.id.tab_icon);

			if (i == currentTab) {
				icon.setBackgroundResource(tabIconSelected[i]);
			} else {
				icon.setBackgroundResource(tabIconNormal[i]);
			}
			TextView tabName = (TextView) itemView.findViewById(R.id.tab_name);
			if (tabName != null) {
				if (i == currentTab) {
					itemView.setBackgroundColor(getResources()
							.getColor(R.color.main_color));
					tabName.setTextColor(getResources().getColor(R.color.white));
				} else {
					itemView.setBackgroundColor(Color.TRANSPARENT);
					tabName.setTextColor(getResources().getColor(
							R.color.textcolor_2));
				}
			}
		}
	}

	

	/**
	 * nickName and loginName are sent empty, so the user is looked up by userId alone.
	 */
	private void loadUserInfo() {
		if (userBean == null) {
			loadingView.setVisibility(View.VISIBLE);
			new RequestTask(String.format("http://app.server.example:80/mtp/queryUser.htm?userId=%s&nickName=%s&loginName=%s", userId, "", ""),
					new ModelDetailInfoCallback(this)).execute();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 1 comes from the gift store started on the gift tab, so the fragment is
			// assumed to be the gift fragment.
			Fragment fragment = fragmentManager.findFragmentByTag(tabNames[currentTab]);
			switch (requestCode) {
			case 1:
				((ModelGiftFragment) fragment).loadGiftList();
				break;
			}
		}
		// The base class receives every result, whether or not it was handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@OnClick({ R.id.title_left, R.id.right_title })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.right_title:
			if (currentTab == 0 || currentTab == 2) {
				// Reached on tabs 0 and 2 even though tab 0 hides the button; until user info has
				// loaded the follow state is unknown, so the tap does nothing.
				if (userBean == null)
					break;
				// attentionFlag 1 means the user is already followed, so the tap unfollows; any
				// other value follows.
				if (userBean.attentionFlag == 1) {
					cancelAttention();
				} else {
					submitAttention();
				}
			} else if (currentTab == 1) {
				Intent intent = new Intent(this, GiftStroeActivity.class);
				intent.putExtra("userId", userId);
				// Request code 1 is the case onActivityResult handles by reloading the gift list.
				startActivityForResult(intent, 1);
			} else if (currentTab == 3) {
				try {
					Intent intent = new Intent(this,
							MyPrivateMessageActivity.class);
					// Private-message users are stored in a database named after the logged-in
					// user; if this user is not found, a new MessageUser is built from userBean.
					DbUtils db = DbUtils.create(getApplicationContext(),
							"userDb_" + MyApplication.getLoginUserId());
					MessageUser user = db.findById(MessageUser.class, userId);
					if (user == null) {
						user = new MessageUser();
						user.userId = userBean.userId;
						user.userName = userBean.nickName;
					}
					intent.putExtra("bean", user);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}


	/**
	 * A request is sent only while the loading view is GONE, so taps made while a request is
	 * running are ignored.
	 */
	private void cancelAttention() {
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			new RequestTask(
					String.format("http://app.server.example:80/mtp/cancelConcerns.htm?toUserId=%s", userId),
					new ModelDetailUnfollowCallback(this)).execute();
		}
	}


	/**
	 * Uses the same busy check as cancelAttention, so only one follow or unfollow request runs at
	 * a time.
	 */
	private void submitAttention() {
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			new RequestTask(String.format("http://app.server.example:80/mtp/submitConcerns.htm?toUserId=%s", userId),
					new ModelDetailFollowCallback(this)).execute();
		}
	}


	/**
	 * Sets the same label as showTab does for tab 2, and also resets the text size to 14sp;
	 * userBean must already be loaded.
	 */
	final void updateAttentionButton() {
		if (userBean.attentionFlag == 1) {
			rightTitle.setText("取消关注");
			rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else {
			rightTitle.setText("关注");
			rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	}
}
