/*
 * Shows another user's profile for the userId passed in the intent. onCreate binds the views and
 * then requests that user from the server, with UserInfoResponseListener receiving the reply.
 * Tapping either mobile row opens the dialer with userInfo.loginName.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import app.util2.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Description：个人信息页面
 */
public class UserInfoActivity extends BaseActivity{
	
	@ViewInject(R.id.sender_avatar) ImageView senderAvatarView;
	@ViewInject(R.id.sender_name) TextView senderNameView;
	@ViewInject(R.id.sender_type) TextView  senderTypeView;
	@ViewInject(R.id.sender_company) TextView senderCompanyView;
	@ViewInject(R.id.sender_address) TextView  senderAddressView;
	@ViewInject(R.id.sender_mobile) TextView  senderMobileView;
	@ViewInject(R.id.sender_contact) TextView senderContactView;
	@ViewInject(R.id.sender_id) TextView senderIdView;
	@ViewInject(R.id.seller_name) TextView sellerNameView;
	@ViewInject(R.id.seller_mobile) TextView  sellerMobileView;
	@ViewInject(R.id.seller_contact) TextView sellerContactView;
	@ViewInject(R.id.seller_id) TextView sellerIdView;
	@ViewInject(R.id.model_address) TextView modelAddressView;
	@ViewInject(R.id.model_birthday) TextView   modelBirthdayView;
	@ViewInject(R.id.model_gender) TextView modelGenderView;
	@ViewInject(R.id.model_blood_type) TextView  modelBloodTypeView;
	@ViewInject(R.id.model_constellation) TextView  modelConstellationView;
	@ViewInject(R.id.model_hobby) TextView modelHobbyView;

	private String userId;
	UserInfoBean userInfo;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_sender);
		ViewUtils.inject(this);
		// A missing extra leaves userId null, and encodeParam then sends it as the text null.
		userId = getIntent().getStringExtra("userId");
		setMiddleTitle("用户信息");
		loadUserInfo();
	}
	
	@Override
	@OnClick({R.id.title_left,R.id.sender_mobile_layout,R.id.seller_mobile_layout})
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_left: finish(); break;
		// Both mobile rows dial the same login name.
		case R.id.sender_mobile_layout: dial(userInfo.loginName); break;
		case R.id.seller_mobile_layout: dial(userInfo.loginName); break; 
		}
		// The base class click handling runs after the local cases.
		super.onClick(v);
	}
	
	/**
	 * Opens the dialer with the number filled in rather than placing the call. A null or empty
	 * number only shows a toast, and a failure to start the dialer shows a different toast.
	 */
	public void dial(String number) {
		if(number == null || number.length() == 0) {
			UiUtils.showToast("无效的联系电话");
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)); 
			startActivity(intent);
		}catch(Exception e) {
			UiUtils.showToast("无法拨打电话！");
		}
	}

	private void loadUserInfo() {
		loadingView.setVisibility(View.VISIBLE);
		// Only userId is filled in; nickName and loginName are sent empty.
		String url = String.format("http://app.backend.example:80/mtp/queryUser.htm?userId=%s&nickName=%s&loginName=%s", encodeParam(userId),"","");
		httpUtil.get(url, new UserInfoResponseListener(this));
	}

	/**
	 * String.valueOf turns null into the text null. Java always supports UTF-8, so the fallback
	 * that returns unencoded text is not expected to run.
	 */
	private static String encodeParam(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

}
