/*
 * Exercises the settings screen for an account that setUp registers in TestBackend and logs in
 * with before each test. The first test taps the two check boxes one at a time, follows each
 * change to both the server record and the user info MyApplication stores, then launches the
 * screen again to see the saved state. The second taps quit and checks that the screen finishes,
 * the stored user is gone and the newest broadcast tells the main screen to quit.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.AccountScreens.launch;
import static com.syravel.android.app.activity.AccountScreens.loggedIn;
import static com.syravel.android.app.activity.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Async;
import testsupport.TestBackend;

/** Settings; the two switches are saved to the server and the stored user; quit logs out. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Before
    public void setUp() {
        AccountScreens.reset();
        // The account must exist in TestBackend before loggedIn uses the same mobile and password.
        TestBackend.register("13800000008", "secret1");
        loggedIn("13800000008", "secret1");
    }

    @Test
    public void switchesAreSavedToTheServerAndTheStoredUser() {
        MySettingActivity settings = launch(MySettingActivity.class, null);
        CheckBox alert = settings.findViewById(R.id.messageAlert);
        CheckBox blog = settings.findViewById(R.id.autoGenerateMiniBlog);
        // Both boxes start checked, so a single tap moves each stored value from "1" to "0".
        assertTrue(alert.isChecked());
        assertTrue(blog.isChecked());

        tap(settings, R.id.messageAlert);
        // Wrapped in Async.until, so the test fails only if the stored value never becomes "0".
        assertTrue(Async.until(() -> "0".equals(MyApplication.loadUserInfo().messageAlert)));
        assertEquals("0", TestBackend.user("13800000008").get("messageAlert").getAsString());
        // The other setting is still "1", so the first tap changed only its own field.
        assertEquals("1", TestBackend.user("13800000008").get("autoGenerateMiniBlog").getAsString());

        tap(settings, R.id.autoGenerateMiniBlog);
        assertTrue(Async.until(() -> "0".equals(MyApplication.loadUserInfo().autoGenerateMiniBlog)));
        assertEquals("0", TestBackend.user("13800000008").get("autoGenerateMiniBlog").getAsString());

        // A second launch starts from the saved values, so unchecked boxes here show the change
        // persisted, not just the old views' state.
        MySettingActivity again = launch(MySettingActivity.class, null);
        assertFalse(((CheckBox) again.findViewById(R.id.messageAlert)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.autoGenerateMiniBlog)).isChecked());
    }

    @Test
    public void quitLogsOutAndTellsTheMainScreen() {
        MySettingActivity settings = launch(MySettingActivity.class, null);
        tap(settings, R.id.quit);

        assertTrue(settings.isFinishing());
        assertNull(MyApplication.loadUserInfo());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so earlier ones sent during the run don't matter.
        Intent quit = sent.get(sent.size() - 1);
        assertEquals(MainGroupActivity.MAIN_ACTION, quit.getAction());
        assertEquals("quit", quit.getStringExtra("action"));
    }
}
