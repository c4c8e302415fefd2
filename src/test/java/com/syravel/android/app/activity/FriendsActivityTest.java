/*
 * Covers the followed/fans screen. Setup makes a fresh user follow users 1 and 2. Tab 1 lists
 * those follows, and a long press there unfollows after a confirm dialog. Tab 2 lists fans 20 at a
 * time and grows by one page on pull-up. An avatar opens ModelDetailActivity with that user's id.
 * The list, long-press and dialog helpers come from NotifyCenterActivityTest, and each test
 * asserts after Async.settle() so the backend calls have landed.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.NotifyCenterActivityTest.clickButton;
import static com.syravel.android.app.activity.NotifyCenterActivityTest.list;
import static com.syravel.android.app.activity.NotifyCenterActivityTest.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Async;
import testsupport.TestBackend;

/** The people I follow and my fans, two tabs with paging; long press unfollows; an avatar opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    /**
     * The logged-in user for each test, kept so tests can use its token and userId against the
     * backend.
     */
    UserInfoBean me;

    @Before
    public void setUp() {
        TestBackend.reset();
        me = TestBackend.register("13800003401", "123456");
        MyApplication.saveUserInfo(me);
        // These two follows are what make the first tab show exactly two rows.
        TestBackend.api(me.token, "submitConcerns.htm?toUserId=1");
        TestBackend.api(me.token, "submitConcerns.htm?toUserId=2");
    }

    static FriendsActivity open(Intent intent) {
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        Async.settle();
        return activity;
    }

    static View row(ListView list, int index) {
        // Adapter position 0 is skipped, so index 0 here means the first data row; the row view is
        // built fresh from the adapter each time.
        return list.getAdapter().getView(index + 1, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsPageAndUnfollowAndOpenProfile() {
        // i runs from 10 to 30, which registers 21 extra users (mobiles 13800003410 to
        // 13800003430), and each one follows me, giving me 21 fans.
        for (int i = 10; i < 31; i++) {
            TestBackend.api(TestBackend.register("138000034" + i, "123456").token, "submitConcerns.htm?toUserId=" + me.userId);
        }
        FriendsActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class));
        ListView list = list(activity);
        assertEquals(2, activity.adapter.getCount());
        String first = text(row(list, 0), R.id.friend_id);
        // A row on the following tab is labelled as already followed.
        assertEquals("已经关注", text(row(list, 0), R.id.friend_two_way));

        // the avatar opens the model's profile
        row(list, 0).findViewById(R.id.friend_avatar).performClick();
        Async.settle();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the row's displayed friend_id as the "userId" extra.
        assertEquals(first, profile.getStringExtra("userId"));

        // fans: 20 a page, pulling up adds the next page
        activity.findViewById(R.id.tab2).performClick();
        Async.settle();
        // 21 fans with a page size of 20 gives 20 rows first; one pull-up adds the remaining 1,
        // making 21.
        assertEquals(20, activity.adapter.getCount());
        assertEquals("+关注", text(row(list, 0), R.id.friend_two_way));
        activity.onRefresh(activity.listView);
        Async.settle();
        assertEquals(21, activity.adapter.getCount());
        // a long press on a fan offers nothing
        longPress(list, 1);
        // On the fans tab a long press opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.tab1).performClick();
        Async.settle();
        longPress(list, 1);
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("成功取消关注", ShadowToast.getTextOfLatestToast());
        // Confirming removes the first followed user, leaving one row, and a different id now sits
        // on top.
        assertEquals(1, activity.adapter.getCount());
        assertNotEquals(first, text(row(list, 0), R.id.friend_id));
        // 2 follows by me plus 21 by fans make 23, and the one unfollow leaves 22.
        assertEquals(22, TestBackend.list("follows").size());
    }

    @Test
    public void unfollowRefusedByServerKeepsRow() {
        FriendsActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class));
        // The follow is removed on the server first, so the app's later unfollow request gets
        // refused.
        TestBackend.api(me.token, "cancelConcerns.htm?toUserId=" + activity.adapter.getItems().get(0).toUserId);
        longPress(list(activity), 1);
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("尚未关注", ShadowToast.getTextOfLatestToast());
        // A refused unfollow shows the server's message, and both rows stay in the list.
        assertEquals(2, activity.adapter.getCount());
    }
}
