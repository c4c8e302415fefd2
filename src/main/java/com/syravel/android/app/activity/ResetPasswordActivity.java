/*
 * Lets a user who has forgotten the password set a new one. A tap on the code button requests a
 * validation code for the entered mobile number. A tap on the submit button checks the number, the
 * password and the code, then sends all three in one GET request. Both requests share loadingView
 * as a busy guard: it is made visible just before a request goes out, and taps are ignored while
 * it shows. The replies go to the callback objects passed to httpUtil.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbStrUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import app.util2.UiUtils;

/**
 * 忘记密码修改密码
 */
public class ResetPasswordActivity extends BaseActivity
{
    @ViewInject(R.id.phoneNumber)
    private EditText phoneNumber;

    @ViewInject(R.id.password)
    private EditText password;

    @ViewInject(R.id.code)
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ViewUtils.inject(this);
        setMiddleTitle("忘记密码");
        setTitleStyle(3);
    }

    @Override
    @OnClick({R.id.title_left, R.id.forget_btn, R.id.getcode})
    public void onClick(View view)
    {
        // Every click also goes on to BaseActivity.onClick after the switch, whichever case
        // matched.
        switch (view.getId())
        {
            case R.id.title_left:
                finish();
                break;
            case R.id.getcode:
                // A GONE loadingView means no request is in flight, so repeated taps during a
                // request do nothing.
                if (loadingView.getVisibility() == View.GONE)
                    requestValidateCode();
                break;
            case R.id.forget_btn:
                if (loadingView.getVisibility() == View.GONE)
                    resetPassword();
                break;
        }
        super.onClick(view);
    }

    private void resetPassword()
    {
        // Checks run in the order number, password, code, and the first failure shows its own
        // toast and stops; a valid number with a 5-character password never reads the code field.
        String mobile = phoneNumber.getText().toString();
        if (AbStrUtil.isMobileNo(mobile)) {
            String pwd = password.getText().toString();
            // Length must be 6 to 16 inclusive, so lengths 6 and 16 pass and 17 fails.
            if (!TextUtils.isEmpty(pwd) && (pwd.length() >= 6 && pwd.length() <= 16)) {
                String validateCode = code.getText().toString();
                if (!TextUtils.isEmpty(validateCode)) {
                    // Only the password goes through LoginActivity.encodeParam; mobile and code
                    // are inserted as typed, and the callback receives the raw mobile and
                    // password.
                    String url = String.format("http://app.photo-service.example:80/api/resetPassword.htm?mobile=%s&password=%s&validateCode=%s",
                            mobile, LoginActivity.encodeParam(pwd), validateCode);
                    loadingView.setVisibility(View.VISIBLE);
                    httpUtil.get(url, new ResetPasswordCallback(this, mobile, pwd));
                } else
                    UiUtils.showToast("请输入收到的验证码");
            } else
                UiUtils.showToast("请输入6~16位密码");
        } else
            UiUtils.showToast("请输入手机号码");
    }

    private void requestValidateCode()
    {
        String mobile = phoneNumber.getText().toString();
        // Only emptiness is checked here, unlike resetPassword, which requires a valid mobile
        // number.
        if (!TextUtils.isEmpty(mobile)) {
            int type = 1;
            String url = String.format("http://app.photo-service.example:80/api/getValidateCode.htm?mobile=%s&type=%s", mobile, type);
            loadingView.setVisibility(View.VISIBLE);
            httpUtil.get(url, new ResetSendCodeCallback(this));
        } else
            UiUtils.showToast("请输入手机号码");
    }

}
