/*
 * Checks that the notice screen's title and list follow the stored user's type. A freshly
 * registered user sees one set, and the same user sees the other once approved as type 1 and
 * logged in again.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Async;
import testsupport.TestBackend;

/** The notices of the user's type. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * Saves the user before building the activity, so the screen is set up for that user;
     * Async.settle then lets its loading finish before the caller asserts.
     */
    static NoticeActivity open(UserInfoBean me) {
        MyApplication.saveUserInfo(me);
        Intent intent = new Intent(MyApplication.getInstance(), NoticeActivity.class);
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        Async.settle();
        return activity;
    }

    @Test
    public void noticesFollowTheUserType() {
        UserInfoBean me = TestBackend.register("13800120021", "123456");
        NoticeActivity activity = open(me);
        assertEquals("用户须知", ((TextView) activity.findViewById(R.id.middle_title)).getText().toString());
        assertEquals(1, activity.adapter.getCount());
        assertEquals("http://upload.example/seed_ad26_0.png", activity.adapter.getItems().get(0));
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // The test logs in again after approval so that the bean open saves carries the new type.
        TestBackend.approve(me.userId, 1);
        activity = open(TestBackend.login("13800120021", "123456"));
        assertEquals("模特须知", ((TextView) activity.findViewById(R.id.middle_title)).getText().toString());
        assertEquals("http://upload.example/seed_ad21_0.png", activity.adapter.getItems().get(0));
    }
}
