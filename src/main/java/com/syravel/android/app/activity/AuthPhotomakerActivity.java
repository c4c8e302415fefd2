/*
 * Collects a photographer certification form of six text fields, requires each one, and sends them
 * URL-encoded in one GET request. The inherited loadingView acts as the in-flight flag. A request
 * goes out only while that view is gone, and the view is shown right after. Back finishes the
 * activity, and other clicks pass to the base onClick.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util2.RequestTask;
import app.util2.UiUtils;

public class AuthPhotomakerActivity extends BaseActivity {

	@ViewInject(R.id.auth_photomaker_companyName)
	private EditText companyNameInput;
	@ViewInject(R.id.auth_photomaker_address)
	private EditText addressInput;
	@ViewInject(R.id.auth_photomaker_phone)
	private EditText phoneInput;
	@ViewInject(R.id.auth_photomaker_wechat)
	private EditText wechatInput;
	@ViewInject(R.id.auth_photomaker_wangwang)
	private EditText wangwangInput;
	@ViewInject(R.id.auth_photomaker_realname)
	private EditText realnameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_photomaker);
		ViewUtils.inject(this);

		setMiddleTitle("摄影认证");
		loadAdPhotos(17);
	}

	@Override
	@OnClick({ R.id.title_left, R.id.auth_photomaker_submit, R.id.cancelBtn, R.id.okBtn })
	public void onClick(final View v) {
		// cancelBtn and okBtn are bound but fall to default, so they only reach super.onClick.
		switch (v.getId()) {
		case R.id.auth_photomaker_submit:
			String address = addressInput.getText().toString();
			String company = companyNameInput.getText().toString();
			String phone = phoneInput.getText().toString();
			String wangwang = wangwangInput.getText().toString();
			String wechat = wechatInput.getText().toString();
			String realname = realnameInput.getText().toString();
			// The checks run company, address, phone, WeChat, Wangwang, then real name. Only the
			// first empty one gets a toast, and the return skips super.onClick.
			if (TextUtils.isEmpty(company)) {
				UiUtils.showToast("请输入摄影品牌名称或单位全称");
				return;
			} else if (TextUtils.isEmpty(address)) {
				UiUtils.showToast("请输入具体地址");
				return;
			} else if (TextUtils.isEmpty(phone)) {
				UiUtils.showToast("请输入业务联系电话");
				return;
			} else if (TextUtils.isEmpty(wechat)) {
				UiUtils.showToast("请输入微信号");
				return;
			} else if (TextUtils.isEmpty(wangwang)) {
				UiUtils.showToast("请输入旺旺号");
				return;
			} else if (TextUtils.isEmpty(realname)) {
				UiUtils.showToast("请输入您的真实姓名");
				return;
			}
			// A second tap while the loading view shows sends nothing; this class never hides it
			// again, so that must happen elsewhere before another submit.
			if (loadingView.getVisibility() == View.GONE) {
				String url = String.format("http://app.example:80/mtp/submitPhotoMakerCertification.htm?companyName=%s&phone=%s&wangwang=%s&wechat=%s&realname=%s&address=%s", urlEncode(company), urlEncode(phone), urlEncode(wangwang), urlEncode(wechat), urlEncode(realname), urlEncode(address));
				new RequestTask(url, new AuthPhotomakerResponseCallback(this)).execute();
				loadingView.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	private static String urlEncode(String value) {
		try {
			// UTF-8 is required on every Java runtime, so the checked exception is only rethrown
			// as unchecked.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
