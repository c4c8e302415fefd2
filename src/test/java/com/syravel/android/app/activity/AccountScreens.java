package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.UserInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Async;
import testsupport.TestBackend;

/** What the account and profile tests do on screen: start screens as the app does, type, tap, read. */
final class AccountScreens {
    private AccountScreens() {
    }

    /** A fresh stand-in and nobody logged in (MyApplication keeps the user in a static across tests). */
    static void reset() {
        // Each step clears app state that outlives a test in the same process; dropping one lets
        // the last test's user, cached attributes or relogin flag leak into the next.
        TestBackend.reset();
        MyApplication.saveUserInfo(null);
        MyApplication.attributesCache.clear();
        LoginActivity.needRelogin = false;
    }

    /** Logs the account in on the stand-in and stores it as the app's login does. */
    static UserInfoBean loggedIn(String mobile, String password) {
        UserInfoBean user = TestBackend.login(mobile, password);
        MyApplication.saveUserInfo(user);
        return user;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; settling then lets the screen's first requests
        // answer before the caller reads its views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Async.settle();
        return activity;
    }

    /** The screen the app started last (from any activity), launched with the app's intent. */
    static <T extends Activity> T next(Class<T> type) {
        // Taking the intent consumes it, so each started screen can be taken once; null means
        // nothing was started since the last take.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity finished, Intent request) {
        // request must be the intent the screen started for a result, as its request code is
        // looked up from it; call this only after the finished screen set its result.
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Async.settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Async.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the shown view with this text in the latest dialog. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        view.performClick();
        Async.settle();
    }

    /** The shown TextView with exactly this text, or null. */
    static View find(View root, String text) {
        // With several matches the first in layout order wins.
        for (TextView view : texts(root)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** The shown TextViews under root, in layout order. */
    static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        // Stopping at a view that is not VISIBLE also skips all its children, so text inside a
        // hidden group is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, which is how tapInDialog finds a button by its
        // label.
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
