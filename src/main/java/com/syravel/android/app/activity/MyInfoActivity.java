/*
 * Builds the profile menu again from the stored user info each time the screen resumes. The
 * content layout is cleared, then rows are added in a fixed order for the role parsed from
 * userType, and each row is wired to one of the listener fields created with the activity. The
 * role also sets the right-title label, and a bottom spacer is added last. With no stored user
 * info, whatever menu is already shown stays.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import app.util2.UiUtils;

public class MyInfoActivity extends BaseActivity {

	@ViewInject(R.id.myInfo_content)
	private LinearLayout contentLayout;

	private UserInfoBean userInfo;

	@ViewInject(R.id.right_title)
	private TextView rightTitle;

	/**
	 * Each listener holds this activity and is made once per instance, then reused on every
	 * rebuild.
	 */
	private OnClickListener followClick = new OpenFriendsClickListener(this);
	private OnClickListener messageClick = new OpenPrivateMessageClickListener(this);
	private OnClickListener coinClick = new OpenMyCoinClickListener(this);
	private OnClickListener couponClick = new OpenMyCouponClickListener(this);
	private OnClickListener homeClick = new OpenModelHomeClickListener(this);
	private OnClickListener settingsClick = new OpenMySettingClickListener(this);
	private OnClickListener orderClick = new OpenAppointmentListClickListener(this);
	private OnClickListener cameraClick = new OpenShootServiceClickListener(this);
	private OnClickListener filmClick = new OpenSceneServiceClickListener(this);
	private OnClickListener serviceClick = new OpenContactServiceClickListener(this);
	private OnClickListener notifyClick = new OpenNotifyCenterClickListener(this);
	private OnClickListener profileClick = new OpenModelInfoClickListener(this);
	private OnClickListener knownClick = new OpenNoticeClickListener(this);
	private OnClickListener personalInfoClick = new OpenUserInfoClickListener(this);
	private OnClickListener applyClick = new OpenAuthModelClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myinfo);
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {

		// Rebuilding on each resume means a role change made on another screen shows up when the
		// user returns.
		refreshMenu();

		super.onResume();
	}

	private void refreshMenu() {

		userInfo = MyApplication.loadUserInfo();

		if (userInfo != null) {
			// Clearing first stops rows from doubling on every resume.
			contentLayout.removeAllViews();
			// Roles 0 to 3 have menus of 8, 14, 12 and 11 rows. Any other value matches no case,
			// which leaves only the spacer and the right title showing its earlier text.
			int role = UiUtils.parseInt(userInfo.userType);
			// Made visible for every role; case 0 hides it again after setting its text.
			rightTitle.setVisibility(View.VISIBLE);

			switch (role) {
			case 0:
				// Only role 0 gets applyClick, and it is the only role without couponClick,
				// messageClick or orderClick.
				addMenuItem("关注", R.drawable.friend, followClick);
				addMenuItem("我的优币", R.drawable.u_coin, coinClick);
				addMenuItem("消息中心", R.drawable.notifycenter, notifyClick);
				addMenuItem("新模申请", R.drawable.myorder, applyClick);
				addMenuItem("用户须知（新手必看）", R.drawable.shouldknown, knownClick);
				addMenuItem("个人信息", R.drawable.userconfig, personalInfoClick);
				addMenuItem("客服中心", R.drawable.contact, serviceClick);
				addMenuItem("设置", R.drawable.setup, settingsClick);
				rightTitle.setText("普通");
				rightTitle.setVisibility(View.GONE);
				break;

			case 1:
				// Only role 1 gets homeClick and profileClick.
				addMenuItem("我的兔窝", R.drawable.home, homeClick);
				addMenuItem("关注", R.drawable.friend, followClick);
				addMenuItem("我的优币", R.drawable.u_coin, coinClick);
				addMenuItem("我的代金券", R.drawable.coupon, couponClick);
				addMenuItem("私信", R.drawable.message, messageClick);
				addMenuItem("消息中心", R.drawable.notifycenter, notifyClick);
				addMenuItem("我的订单", R.drawable.myorder, orderClick);
				addMenuItem("摄影服务", R.drawable.camera, cameraClick);
				addMenuItem("实景服务", R.drawable.film, filmClick);
				addMenuItem("模特资料", R.drawable.userinfo, profileClick);
				addMenuItem("模特须知（新手必看）", R.drawable.shouldknown, knownClick);
				addMenuItem("个人信息", R.drawable.userconfig, personalInfoClick);
				addMenuItem("客服中心", R.drawable.contact, serviceClick);
				addMenuItem("设置", R.drawable.setup, settingsClick);
				rightTitle.setText("模特");
				break;

			case 2:
				addMenuItem("关注", R.drawable.friend, followClick);
				addMenuItem("我的优币", R.drawable.u_coin, coinClick);
				addMenuItem("我的代金券", R.drawable.coupon, couponClick);
				addMenuItem("私信", R.drawable.message, messageClick);
				addMenuItem("消息中心", R.drawable.notifycenter, notifyClick);
				addMenuItem("我的订单", R.drawable.myorder, orderClick);
				addMenuItem("摄影服务", R.drawable.camera, cameraClick);
				addMenuItem("实景服务", R.drawable.film, filmClick);
				addMenuItem("商家须知（新手必看）", R.drawable.shouldknown, knownClick);
				addMenuItem("个人信息", R.drawable.userconfig, personalInfoClick);
				addMenuItem("客服中心", R.drawable.contact, serviceClick);
				addMenuItem("设置", R.drawable.setup, settingsClick);
				rightTitle.setText("电商");
				break;

			case 3:
				// Role 3 matches role 2 except that it has no cameraClick row.
				addMenuItem("关注", R.drawable.friend, followClick);
				addMenuItem("我的优币", R.drawable.u_coin, coinClick);
				addMenuItem("我的代金券", R.drawable.coupon, couponClick);
				addMenuItem("私信", R.drawable.message, messageClick);
				addMenuItem("消息中心", R.drawable.notifycenter, notifyClick);
				addMenuItem("我的订单", R.drawable.myorder, orderClick);
				addMenuItem("实景服务", R.drawable.film, filmClick);
				addMenuItem("机构须知（新手必看）", R.drawable.shouldknown, knownClick);
				addMenuItem("个人信息", R.drawable.userconfig, personalInfoClick);
				addMenuItem("客服中心", R.drawable.contact, serviceClick);
				addMenuItem("设置", R.drawable.setup, settingsClick);
				rightTitle.setText("摄影");
				break;

			}

			// Added after the switch, so the spacer is always the last child.
			View emptyView = getLayoutInflater().inflate(R.layout.layout_bottom_empty, null);
			contentLayout.addView(emptyView);
		}

	}

	/**
	 * Rows appear in call order, so the order of addMenuItem calls in refreshMenu is the menu
	 * order.
	 */
	private void addMenuItem(String title, int resId, OnClickListener listener) {
		View item = getLayoutInflater().inflate(R.layout.me_info_item, null);
		item.findViewById(R.id.info_icon).setBackgroundResource(resId);
		((TextView) item.findViewById(R.id.info_text)).setText(title);
		item.setOnClickListener(listener);
		contentLayout.addView(item);
	}

}
