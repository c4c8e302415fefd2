/*
 * Signs the user in with a mobile number and password, and links to registration and password
 * reset. login checks the input locally, then sends the request through httpUtil, and
 * LoginResponseListener handles the reply. A successful registration result signs in at once with
 * the returned number and password; a password-reset result only fills in the number.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import app.util2.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.username)
	private EditText usernameInput;

	@ViewInject(R.id.password)
	private EditText passwordInput;

	/**
	 * Static flag read by MainGroupActivity.onResume, which clears it and drops its cached tab
	 * windows.
	 */
	public static boolean needRelogin = false;
	/**
	 * Request codes matched in onActivityResult.
	 */
	public final static int REQUEST_REGISTER = 0;
	public final static int REQUEST_RESET_PASSWORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		setMiddleTitle(getString(R.string.login));
		setLeftTitle(getString(R.string.cancel));
		setTitleLeftVisibility(View.INVISIBLE);
	}

	@Override
	@OnClick({ R.id.login_btn, R.id.toRegister, R.id.left_title, R.id.toForget })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// The loading overlay blocks a second login while one is running.
			if (loadingView.getVisibility() == View.GONE) {
				login(usernameInput.getText().toString(), passwordInput
						.getText().toString());
			}
			break;
		case R.id.toForget:
			startPageForResult(ResetPasswordActivity.class, REQUEST_RESET_PASSWORD);
			break;
		case R.id.toRegister:
			startPageForResult(RegisterActivity.class, REQUEST_REGISTER);
			break;
		case R.id.left_title:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void login(String username, String pwd) {
		// Accepts only an 11-character value starting with "1", such as 1 followed by ten digits;
		// anything else shows the phone-number error before the password is checked.
		if (TextUtils.isEmpty(username) || !username.startsWith("1")
				|| username.length() != 11) {
			UiUtils.showToast("手机号码错误");
		} else if (TextUtils.isEmpty(pwd)) {
			UiUtils.showToast("密码错误");
		} else {
			loadingView.setVisibility(View.VISIBLE);
			// The password goes through encodeParam so characters such as & or = cannot break the
			// query string.
			String url = String.format("http://service.example:80/api/loginUser.htm?userName=%s&password=%s", username, encodeParam(pwd));
			// The listener also receives the plain password.
			httpUtil.get(url, new LoginResponseListener(this, pwd));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_REGISTER:
				try {
					String username = data.getStringExtra("phoneNumber");
					String pwd = data.getStringExtra("password");
					login(username, pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_RESET_PASSWORD:
				try {
					String username = data.getStringExtra("phoneNumber");
					usernameInput.setText(username);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Also used by MainGroupActivity's auto-login. UTF-8 is a charset every Java platform must
	 * support, so in practice the fallback to the raw value is not reached.
	 */
	static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
