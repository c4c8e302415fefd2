/*
 * Offers three certifications and routes a tap by the stored user's state. onResume marks the
 * certification matching userType (1 model, 2 seller, 3 photographer) as passed and keeps its
 * number and label in authType and authName. onClick sends a logged-out user to LoginActivity and
 * tells a certified user which certification they hold. Otherwise it picks by isPass: 1, 2 and 9
 * show a dialog, and any other value opens the tapped certification's activity.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util2.UiUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

public class AuthActivity extends BaseActivity {
	@ViewInject(R.id.auth_model) private TextView modelView;
	@ViewInject(R.id.auth_seller) private TextView sellerView;
	@ViewInject(R.id.auth_photomaker) private TextView photographerView;
	private int authType;
	private String authName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		ViewUtils.inject(this);
		setMiddleTitle("认证");
		loadAdPhotos(5);
	}
	@Override
	protected void onResume() {
		if(MyApplication.loadUserInfo()!=null) {
			/**
			 *authType 认证类型 1模特认证，2电商认证，3摄影认证
			 */
			authType =  UiUtils.parseInt(MyApplication.loadUserInfo().userType);
			// Labels are reset before the suffix is appended, so repeated resumes don't stack it.
			modelView.setText("模特认证");
			sellerView.setText("电商认证");
			photographerView.setText("摄影认证");
			// A userType outside 1 to 3 sets no authName, so taps reach the isPass checks.
			switch(authType) {
			case 1: authName ="模特认证"; modelView.append("（已通过）");break;
			case 2: authName ="电商认证"; sellerView.append("（已通过）");break;
			case 3: authName ="摄影认证"; photographerView.append("（已通过）");break;
			}
		}
		super.onResume();
	}
	@Override
	@OnClick({R.id.auth_model,R.id.auth_seller,R.id.auth_photomaker})
	public void onClick(View v) {
		Intent intent=null;
		if(MyApplication.loadUserInfo()==null) {//未登录
			startActivity(new Intent(this,LoginActivity.class));
		}else if(authType>0&&!TextUtils.isEmpty(authName)) {//说明已经认证
			UiUtils.showToast("您已通过"+authName);
		}else {
			
			int clickType=0;
			// The tapped view maps to 1, 2 or 3 in the same order as userType, and is compared
			// with the stored authType to pick the dialog.
			int savedAuthType = UiUtils.parseInt(MyApplication.loadUserInfo().authType);
			int isPass = UiUtils.parseInt(MyApplication.loadUserInfo().isPass);
			switch(isPass) {
			default:{
				switch (v.getId()) {
				case R.id.auth_model:intent = new Intent(this,AuthModelActivity.class);break;
				case R.id.auth_seller:intent = new Intent(this,AuthSellerActivity.class);break;
				case R.id.auth_photomaker:intent = new Intent(this,AuthPhotomakerActivity.class);break;
				}
				// Only this branch calls the base onClick.
				startActivity(intent);
				super.onClick(v);
				break;
			}
			case 1:{
				switch (v.getId()) {
				case R.id.auth_model:clickType = 1;break;
				case R.id.auth_seller:clickType = 2;break;
				case R.id.auth_photomaker:clickType = 3;break;
				}
				if(clickType==savedAuthType) {
					UiUtils.createDialog(this, "你已经提交过认证申请", null, null, "确定", null).show();
				}else {
					UiUtils.createDialog(this, "您已经做了其他认证", null, null, "确定", null).show();
				}
				break;
			}
			case 2:{
				UiUtils.createDialog(this, "审核已通过，请重新登录", null, null, "确定", null).show();
				break;
			}
			case 9:{
				UiUtils.createDialog(this, "审核未通过，请重新提交审核资料", null, null, "确定", null).show();
				break;
			}
			}
			
		}
	}
}
