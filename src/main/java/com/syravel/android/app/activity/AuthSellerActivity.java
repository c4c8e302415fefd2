/*
 * Collects an e-commerce seller certification form: shop name, platform, product type, WeChat,
 * Wangwang and real name, all required. Submit checks them in that order, then sends one GET
 * request with each value URL-encoded. The inherited loadingView blocks duplicate requests in the
 * same way as on the photographer form.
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

public class AuthSellerActivity extends BaseActivity {

	@ViewInject(R.id.auth_seller_ecname)
	private EditText ecnameInput;
	@ViewInject(R.id.auth_seller_ecplatform)
	private EditText ecplatformInput;
	@ViewInject(R.id.auth_seller_ectype)
	private EditText ectypeInput;
	@ViewInject(R.id.auth_seller_wechat)
	private EditText wechatInput;
	@ViewInject(R.id.auth_seller_wangwang)
	private EditText wangwangInput;
	@ViewInject(R.id.auth_seller_realname)
	private EditText realnameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_seller);
		ViewUtils.inject(this);

		setMiddleTitle("电商认证");
		loadAdPhotos(16);
	}

	@Override
	@OnClick({ R.id.title_left, R.id.auth_seller_submit })
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.auth_seller_submit:
			String ecname = ecnameInput.getText().toString();
			String ecplatform = ecplatformInput.getText().toString();
			String ectype = ectypeInput.getText().toString();
			String wangwang = wangwangInput.getText().toString();
			String wechat = wechatInput.getText().toString();
			String realname = realnameInput.getText().toString();
			// Only the first empty field is reported; the early return also skips super.onClick.
			if (TextUtils.isEmpty(ecname)) {
				UiUtils.showToast("请输入店铺名或品牌名");
				return;
			} else if (TextUtils.isEmpty(ecplatform)) {
				UiUtils.showToast("请输入店铺所在平台如淘宝/天猫/京东");
				return;
			} else if (TextUtils.isEmpty(ectype)) {
				UiUtils.showToast("请输入产品类型如女装/男装/童装");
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
			// Sends only while loadingView is gone and shows it at once after execute, so rapid
			// taps produce one request.
			if (loadingView.getVisibility() == View.GONE) {
				// Unlike the model form, no fixed parameters are added; all six values are
				// encoded, so "淘宝/天猫" keeps its slash as %2F.
				String url = String.format("http://app.example:80/mtp/submitSellerCertification.htm?ecname=%s&ecplatform=%s&ectype=%s&wangwang=%s&wechat=%s&realname=%s", urlEncode(ecname), urlEncode(ecplatform), urlEncode(ectype), urlEncode(wangwang), urlEncode(wechat), urlEncode(realname));
				new RequestTask(url, new AuthSellerResponseCallback(this)).execute();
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
			// Rethrown unchecked because UTF-8 support is required of every Java runtime.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
