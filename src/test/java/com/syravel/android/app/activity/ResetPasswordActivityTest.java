/*
 * Covers the forgotten-password path. From the login screen the user gets an SMS code, sets a new
 * password with it, returns to login with the mobile filled in and logs in with the new password,
 * while the old one no longer works on the backend. The other tests check that a code request for
 * an unregistered mobile, or a wrong code, fails without closing the screen, and that malformed
 * fields are refused. setUp registers the account with its old password and leaves nobody logged
 * in.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.AccountScreens.launch;
import static com.syravel.android.app.activity.AccountScreens.returnResult;
import static com.syravel.android.app.activity.AccountScreens.tap;
import static com.syravel.android.app.activity.AccountScreens.text;
import static com.syravel.android.app.activity.AccountScreens.toast;
import static com.syravel.android.app.activity.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Async;
import testsupport.TestBackend;

/** Reset the password with an SMS code; the login screen then takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Before
    public void setUp() {
        AccountScreens.reset();
        TestBackend.register("13800000006", "oldpass1");
        // Stores null as the user, so no account is logged in when the tests begin.
        MyApplication.saveUserInfo(null);
    }

    @Test
    public void resetsWithAnSmsCodeAndLoginTakesTheNewPassword() {
        LoginActivity login = launch(LoginActivity.class, null);
        tap(login, R.id.toForget);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REQUEST_RESET_PASSWORD, request.requestCode);
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, request.intent);

        type(reset, R.id.phoneNumber, "13800000006");
        tap(reset, R.id.getcode);
        assertEquals("发送成功！", toast());
        type(reset, R.id.password, "new pass 2");
        // Same lookup as in the register test, here with second argument 1.
        type(reset, R.id.code, TestBackend.smsCode("13800000006", 1));
        tap(reset, R.id.forget_btn);
        assertTrue(Async.until(reset::isFinishing));
        assertEquals("重置成功！", toast());

        returnResult(login, reset, request.intent);
        // The result fills the login screen's username field with the reset mobile.
        assertEquals("13800000006", text(login, R.id.username));
        type(login, R.id.password, "new pass 2");
        tap(login, R.id.login_btn);
        assertTrue(Async.until(login::isFinishing));
        assertEquals("13800000006", MyApplication.loadUserInfo().loginName);
        // TestBackend.login throws IllegalStateException for the replaced password.
        assertThrows(IllegalStateException.class, () -> TestBackend.login("13800000006", "oldpass1"));
    }

    @Test
    public void codeForAnUnknownMobileOrAWrongCodeFails() {
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, null);
        // This mobile was never registered, so sending a code fails.
        type(reset, R.id.phoneNumber, "13800000007");
        tap(reset, R.id.getcode);
        assertEquals("发送失败！", toast());

        type(reset, R.id.phoneNumber, "13800000006");
        tap(reset, R.id.getcode);
        type(reset, R.id.password, "newpass2");
        type(reset, R.id.code, TestBackend.smsCode("13800000006", 1) + "9");
        tap(reset, R.id.forget_btn);
        assertEquals("验证码错误", toast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void malformedFieldsAreRefusedBeforeAnyCall() {
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, null);
        tap(reset, R.id.getcode);
        assertEquals("请输入手机号码", toast());
        // Ten digits are too few for a mobile, so the same message as for an empty field appears.
        type(reset, R.id.phoneNumber, "1380000000");
        tap(reset, R.id.forget_btn);
        assertEquals("请输入手机号码", toast());
        type(reset, R.id.phoneNumber, "13800000006");
        type(reset, R.id.password, "12345");
        tap(reset, R.id.forget_btn);
        assertEquals("请输入6~16位密码", toast());
        type(reset, R.id.password, "123456");
        tap(reset, R.id.forget_btn);
        assertEquals("请输入收到的验证码", toast());
        // Logging in with the old password still works, showing that no refused step changed it; a
        // rejected login would throw and fail the test.
        TestBackend.login("13800000006", "oldpass1");
    }
}
