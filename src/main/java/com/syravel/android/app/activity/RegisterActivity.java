/*
 * Registers an account using a phone number, a password, a verification code and an optional
 * referee. register checks the fields in order and shows only the first failure as a toast.
 * requestValidateCode allows at most one code request every 30 seconds, tracked in
 * lastCodeSentTime. Both send through httpUtil with their own callbacks, and button taps only act
 * while loadingView is hidden. CountdownTask can count a 30-second label down on the get-code
 * button.
 */
package com.syravel.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import app.util2.UiUtils;

public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.phoneNumber)
	private EditText phoneNumberInput;

	@ViewInject(R.id.password)
	private EditText passwordInput;

	@ViewInject(R.id.code)
	private EditText codeInput;

	@ViewInject(R.id.recommend)
	private EditText recommendInput;

	@ViewInject(R.id.getcode)
	private TextView getCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		ViewUtils.inject(this);

		setMiddleTitle("注册");
		loadAdPhotos(2);
	}

	private void register() {
		String phoneNumber = phoneNumberInput.getText().toString();
		// Only the length and the first character are checked. For example, a 10-character number
		// is rejected, while an 11-character number starting with 1 passes.
		if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
			UiUtils.showToast("请输入手机号码");
		} else {
			String password = passwordInput.getText().toString();
			// The length bounds are inclusive, so 6 and 16 characters are both accepted.
			if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
				UiUtils.showToast("请输入6~16位密码");
			} else {
				String validateCode = codeInput.getText().toString();
				if (TextUtils.isEmpty(validateCode)) {
					UiUtils.showToast("请输入收到的验证码");
				} else {
					String recommend = recommendInput.getText().toString();
					loadingView.setVisibility(View.VISIBLE);
					// The password and referee go through LoginActivity.encodeParam, while the
					// phone and code go in as typed. RegisterCallback receives the raw phone and
					// password.
					httpUtil.get(String.format("http://service.example:80/api/registerUser.htm?mobile=%s&password=%s&validateCode=%s&referee=%s", phoneNumber, LoginActivity.encodeParam(password), validateCode, LoginActivity.encodeParam(recommend)),
							new RegisterCallback(this, phoneNumber, password));
				}
			}
		}
	}

	private void requestValidateCode() {
		String phoneNumber = phoneNumberInput.getText().toString();
		// Only emptiness is checked here, not the 11-digit rule that register applies.
		if (TextUtils.isEmpty(phoneNumber)) {
			UiUtils.showToast("请输入手机号码");
		} else if (loadingView.getVisibility() == View.GONE) {
			// For example, a second tap 20 seconds after the first is refused, and one after 30
			// seconds or more goes through. The time is recorded before the request, so a failed
			// send still starts the wait.
			if (System.currentTimeMillis() - lastCodeSentTime < 30000) {
				UiUtils.showToast("请不要频繁发送验证码");
			} else {
				lastCodeSentTime = System.currentTimeMillis();
				loadingView.setVisibility(View.VISIBLE);
				httpUtil.get(String.format("http://service.example:80/api/getValidateCode.htm?mobile=%s&type=%s", phoneNumber, 0), new SendCodeCallback(this));
			}
		}
	}

	/**
	 * Starts at 0, so the first request always passes the 30-second check.
	 */
	private long lastCodeSentTime;

	@Override
	@OnClick({R.id.title_left, R.id.getcode, R.id.register_btn, R.id.show_agreement})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.getcode:
				if (loadingView.getVisibility() == View.GONE) {
					requestValidateCode();
				}
				break;
			case R.id.register_btn:
				if (loadingView.getVisibility() == View.GONE) {
					register();
				}
				break;
			case R.id.show_agreement:
				startPage(AgreementActivity.class);
				break;
		}
		super.onClick(v);
	}

	/**
	 * Runs the countdown on a background thread and updates the get-code button on the UI thread.
	 * It publishes each remaining second and then restores the button label.
	 */
	class CountdownTask extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			getCodeButton.setText("30秒");

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			onCountdownFinished(aBoolean);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			onCountdownTick(values);
		}

		/**
		 * Called from onPostExecute, and only resets the label.
		 */
		protected void onCountdownFinished(Boolean result) {
			getCodeButton.setText("获取验证码");

			super.onPostExecute(result);
		}

		protected void onCountdownTick(Integer... progress) {
			getCodeButton.setText(String.format("%s秒", progress[0]));

			super.onProgressUpdate(progress);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return countdown(params);
		}

		protected Boolean countdown(Void... params) {
			int time = 30;
			// An exception during sleep ends the loop early, and the task still returns true.
			while (time > 0) {
				try {
					Thread.sleep(1000);
					time--;
					// The value is published after the decrement, so the label runs from 29 down
					// to 0.
					publishProgress(time);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			return true;
		}
	}
}
