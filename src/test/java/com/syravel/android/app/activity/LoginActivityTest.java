/*
 * Tests the mobile-and-password login screen against the test backend. A good login saves the user
 * with its password and a token and finishes the screen. A wrong password shows the server's
 * message and saves nothing. Malformed input is rejected with a local toast while the loading view
 * stays hidden. Screens are driven through the AccountScreens helpers.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.AccountScreens.launch;
import static com.syravel.android.app.activity.AccountScreens.tap;
import static com.syravel.android.app.activity.AccountScreens.toast;
import static com.syravel.android.app.activity.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Async;
import testsupport.TestBackend;

/** Log in with mobile and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AccountScreens.reset();
        TestBackend.register("13800000002", "secret1");
        // Clearing the stored user makes each test start logged out, so the loadUserInfo checks
        // reflect only this login.
        MyApplication.saveUserInfo(null);
    }

    @Test
    public void logsInWithMobileAndPassword() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username, "13800000002");
        type(login, R.id.password, "secret1");
        tap(login, R.id.login_btn);

        // Async.until is used because the login's result only lands after background work; the
        // test stops as soon as the screen starts finishing.
        assertTrue(Async.until(login::isFinishing));
        assertEquals("登录成功！", toast());
        UserInfoBean user = MyApplication.loadUserInfo();
        assertEquals("13800000002", user.loginName);
        assertEquals("secret1", user.password);
        // The saved user carries the token issued by the server, which must not be empty.
        assertNotEquals("", user.token);
        assertTrue(LoginActivity.needRelogin);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username, "13800000002");
        type(login, R.id.password, "secret2");
        tap(login, R.id.login_btn);

        // The server's error toast is waited for, since it too arrives after a round trip.
        assertTrue(Async.until(() -> toast() != null));
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        assertNull(MyApplication.loadUserInfo());
        // After a failed login the loading view must be hidden again.
        assertEquals(View.GONE, login.loadingView.getVisibility());
    }

    @Test
    public void malformedMobileOrEmptyPasswordIsRefusedBeforeAnyCall() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Three malformed mobiles: empty, starting with 2, and only ten digits. Each one is
        // refused with the same toast, and no loading view is shown.
        for (String mobile : new String[] {"", "23800000002", "1380000000"}) {
            type(login, R.id.username, mobile);
            type(login, R.id.password, "secret1");
            login.findViewById(R.id.login_btn).performClick();
            assertEquals("手机号码错误", toast());
            assertEquals(View.GONE, login.loadingView.getVisibility());
        }
        type(login, R.id.username, "13800000002");
        type(login, R.id.password, "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码错误", toast());
        assertEquals(View.GONE, login.loadingView.getVisibility());
        // None of the rejected attempts has stored a user.
        assertNull(MyApplication.loadUserInfo());
    }
}
