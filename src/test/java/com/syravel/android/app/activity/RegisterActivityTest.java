/*
 * Covers registration from the login screen. The user asks for an SMS code, watches the countdown
 * start, fills in the form with the code TestBackend holds and ends up logged in, with the
 * password and referee on the server record. Other tests check that a wrong code leaves no
 * account, that malformed fields are refused before the backend sees them, and that the agreement
 * link opens its screen. setUp routes the app's AsyncTasks through a recording executor so the
 * countdown can be cancelled mid-test and after each test; idleUntil waits on the main looper
 * alone while the countdown runs.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import testsupport.Async;
import testsupport.TestBackend;

/** Register with an SMS code and be logged in; the agreement link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /** The app's AsyncTasks, so that the 30-second countdown can be stopped once it is seen. */
    private final List<Future<?>> tasks = new ArrayList<>();

    @Before
    public void setUp() {
        AccountScreens.reset();
        // Each AsyncTask's work arrives as the FutureTask it wraps, so the cast holds; the task is
        // recorded and still runs on the normal pool.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            tasks.add((Future<?>) r);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        });
    }

    @After
    public void stopCountdown() {
        // Also called mid-test, once the countdown has been seen and before any Async.until wait;
        // cancelling a task a second time has no effect.
        tasks.forEach(t -> t.cancel(true));
    }

    @Test
    public void registersWithAnSmsCodeAndIsLoggedIn() {
        LoginActivity login = launch(LoginActivity.class, null);
        tap(login, R.id.toRegister);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The request intent LoginActivity started is the one used to launch the register screen,
        // so its result can later go back under REQUEST_REGISTER.
        assertEquals(LoginActivity.REQUEST_REGISTER, request.requestCode);
        RegisterActivity register = launch(RegisterActivity.class, request.intent);

        type(register, R.id.phoneNumber, "13800000003");
        register.findViewById(R.id.getcode).performClick();
        assertTrue(idleUntil(() -> "发送成功！".equals(toast())));
        // The countdown shows its first value as soon as the send succeeds; waiting for the next
        // value proves it is ticking.
        assertEquals("30秒", text(register, R.id.getcode));
        assertTrue(idleUntil(() -> "29秒".equals(text(register, R.id.getcode))));
        stopCountdown();

        type(register, R.id.password, "my pass 1");
        type(register, R.id.recommend, "13800000001");
        // A correct code comes from TestBackend for this mobile; the wrong-code test passes the
        // same second argument and appends a digit.
        type(register, R.id.code, TestBackend.smsCode("13800000003", 0));
        tap(register, R.id.register_btn);
        assertTrue(Async.until(register::isFinishing));

        // Feeds the register screen's result back to login, which then finishes with the new
        // account stored.
        returnResult(login, register, request.intent);
        assertTrue(Async.until(login::isFinishing));
        assertEquals("13800000003", MyApplication.loadUserInfo().loginName);
        // The password is kept as typed, spaces included, and the recommend field becomes the
        // referee.
        assertEquals("my pass 1", TestBackend.user("13800000003").get("password").getAsString());
        assertEquals("13800000001", TestBackend.user("13800000003").get("referee").getAsString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        type(register, R.id.phoneNumber, "13800000004");
        register.findViewById(R.id.getcode).performClick();
        assertTrue(idleUntil(() -> "发送成功！".equals(toast())));
        stopCountdown();
        type(register, R.id.password, "secret1");
        type(register, R.id.code, TestBackend.smsCode("13800000004", 0) + "9");
        tap(register, R.id.register_btn);

        assertTrue(Async.until(() -> "验证码错误".equals(toast())));
        assertFalse(register.isFinishing());
        assertNull(TestBackend.user("13800000004"));
    }

    @Test
    public void malformedFieldsAreRefusedBeforeAnyCall() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        tap(register, R.id.getcode);
        assertEquals("请输入手机号码", toast());
        // A ten-digit number starting with 2 gets the same message as an empty field.
        type(register, R.id.phoneNumber, "2380000000");
        tap(register, R.id.register_btn);
        assertEquals("请输入手机号码", toast());
        type(register, R.id.phoneNumber, "13800000005");
        type(register, R.id.password, "12345");
        tap(register, R.id.register_btn);
        assertEquals("请输入6~16位密码", toast());
        type(register, R.id.password, "123456");
        tap(register, R.id.register_btn);
        assertEquals("请输入收到的验证码", toast());
        // No user exists afterwards, so none of the refusals reached the backend's registration.
        assertNull(TestBackend.user("13800000005"));
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        tap(register, R.id.show_agreement);
        AgreementActivity agreement = AccountScreens.next(AgreementActivity.class);
        assertEquals(register.getString(R.string.agreement_text), text(agreement, R.id.agreement_text));
        tap(agreement, R.id.title_left);
        assertTrue(agreement.isFinishing());
    }

    /** Runs the main looper (not waiting for the background pool, which the countdown keeps busy) until the condition holds. */
    private static boolean idleUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds. Each round idles the main looper and sleeps 20 ms so
        // background threads can post, and the last check lets a late success count.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }
}
