package com.syravel.android.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.activity.MainGroupActivity;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Async;
import testsupport.TestBackend;

/** NewMessageService polls for new messages and shows the newest as a notification. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageServiceTest {

    Application app;
    UserInfoBean me;

    @Before
    public void setUp() {
        TestBackend.reset();
        app = RuntimeEnvironment.getApplication();
        me = TestBackend.register("13800003801", "123456");
    }

    /** A new follower files a message for me. */
    void followedBy(String mobile) {
        // Following me files a message for me, from the new user's account.
        TestBackend.api(TestBackend.register(mobile, "123456").token, "submitConcerns.htm?toUserId=" + me.userId);
    }

    /** The connectivity broadcast, as the system sends it to the manifest's receiver. */
    void connectivityChanged() {
        // The manifest's receiver is expected to answer this by starting the service.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Async.settle();
    }

    /** Runs the service the app asked to start, as the system would. */
    void runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NewMessageService.class.getName(), started.getComponent().getClassName());
        // The start id only has to differ between starts.
        Robolectric.buildService(NewMessageService.class, started).create().startCommand(0, 1);
        Async.settle();
    }

    Notification shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NewMessageService.NOTIFICATION_ID);
    }

    AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void launcherStartsPollingThatNotifiesOnlyNewMessages() {
        MyApplication.saveUserInfo(me);
        followedBy("13800003802");
        // Launching the main screen is what asks for the service to be started.
        Robolectric.buildActivity(MainGroupActivity.class).setup();
        Async.settle();
        runStartedService();

        Notification n = shown();
        assertNotNull(n);
        assertEquals("优兔", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("13800003802 关注了你", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainGroupActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Preferences named "push" + userId keep the newest message's time, and the next poll asks
        // only for messages after it.
        long begin = app.getSharedPreferences("push" + me.userId, Context.MODE_PRIVATE).getLong("time", 0);
        assertEquals(TestBackend.list("messages").get(0).getAsJsonObject().get("gmtCreateTime").getAsLong(), begin);
        // RTC is wall-clock time and does not wake the device.
        assertEquals(AlarmManager.RTC, shadowOf(alarms()).getNextScheduledAlarm().type);

        // the next poll (the alarm's) asks from the saved time: nothing new, nothing shown
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Built without the started intent, the way an alarm's start arrives.
        Robolectric.buildService(NewMessageService.class).create().startCommand(0, 2);
        Async.settle();
        assertNull(shown());
    }

    @Test
    public void expiredTokenLogsInAgainAndPollsAgain() {
        // An expired token must trigger a new login with the saved password, followed by a repeat
        // of the poll.
        me.token = "expired";
        MyApplication.saveUserInfo(me);
        followedBy("13800003803");
        connectivityChanged();
        runStartedService();

        assertNotEquals("expired", MyApplication.loadUserInfo().token);
        // The fresh token must be saved without losing the password.
        assertEquals("123456", MyApplication.loadUserInfo().password);
        assertTrue(Async.until(() -> shown() != null));
        assertEquals("13800003803 关注了你", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void expiredTokenLogsInAgainWithAmpersandAndHashInPassword() {
        // The password is registered already percent-encoded so that the backend stores
        // pa&ss#word. The app must encode & and # when logging in again, or they would cut the
        // query short.
        me = TestBackend.register("13800003804", "pa%26ss%23word");
        me.password = "pa&ss#word";
        me.token = "expired";
        MyApplication.saveUserInfo(me);
        followedBy("13800003805");
        connectivityChanged();
        runStartedService();

        assertTrue(Async.until(() -> shown() != null));
        assertNotEquals("expired", MyApplication.loadUserInfo().token);
    }

    @Test
    public void losingTheNetworkStopsServiceAndAlarm() {
        MyApplication.saveUserInfo(me);
        connectivityChanged();
        runStartedService();
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is treated as being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChanged();
        // Going offline must stop the service and cancel its alarm.
        assertEquals(NewMessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }
}
