/*
 * Shows and changes two on/off account settings and offers logout. The checkboxes start from the
 * cached user info, where a stored value of 1 means on. Tapping either checkbox sends the current
 * state of both to the server through RequestTask, and SaveSettingsCallback receives the sent
 * values. The cache and version entries only show a toast.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;
import app.util2.RequestTask;
import app.util2.UiUtils;

public class MySettingActivity extends BaseActivity {

	@ViewInject(R.id.messageAlert)
	private CheckBox messageAlertCheckBox;

	@ViewInject(R.id.autoGenerateMiniBlog)
	private CheckBox autoGenerateMiniBlogCheckBox;

	UserInfoBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);

		ViewUtils.inject(this);

		userInfo = MyApplication.loadUserInfo();

		// The stored values are strings parsed to int; any value other than 1 leaves the box
		// unchecked.
		messageAlertCheckBox.setChecked(UiUtils.parseInt(userInfo.messageAlert) == 1);
		autoGenerateMiniBlogCheckBox.setChecked(UiUtils.parseInt(userInfo.autoGenerateMiniBlog) == 1);

		setMiddleTitle("设置");

	}

	@Override
	@OnClick({R.id.title_left, R.id.userinfo_detail, R.id.messageAlert, R.id.autoGenerateMiniBlog, R.id.clear_cache_layout, R.id.quit, R.id.version_check_layout})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.userinfo_detail:
				startActivity(new Intent(this, UserInfoDetailActivity.class));
				break;
			case R.id.messageAlert:
			case R.id.autoGenerateMiniBlog:
				// A CheckBox toggles before its click listener runs, so saveSettings reads the new
				// state.
				saveSettings();
				break;
			case R.id.clear_cache_layout:
				UiUtils.showToast("缓存已经清理");
				break;
			case R.id.version_check_layout:
				UiUtils.showToast("当前已经是最新版本");
				break;
			case R.id.quit: {
				// Clearing the saved user info logs out. The broadcast tells the main group
				// activity to quit, and this screen then finishes.
				MyApplication.saveUserInfo(null);
				Intent intent = new Intent("com.fulishe.atp.android.activity.MainGroupActivity");
				intent.putExtra("action", "quit");
				sendBroadcast(intent);

				finish();
				break;
			}
		}
		super.onClick(v);
	}

	private void saveSettings() {
		// Both flags are sent on every change as 1 or 0, so the server always gets the full
		// setting pair.
		int messageAlert = messageAlertCheckBox.isChecked() ? 1 : 0;
		int autoGenerateMiniBlog = autoGenerateMiniBlogCheckBox.isChecked() ? 1 : 0;
		new RequestTask(String.format("http://service.example:80/api/modifyMySetting.htm?messageAlert=%s&autoGenerateMiniBlog=%s", messageAlert, autoGenerateMiniBlog),
				new SaveSettingsCallback(this, messageAlert, autoGenerateMiniBlog)).execute();
	}
}
