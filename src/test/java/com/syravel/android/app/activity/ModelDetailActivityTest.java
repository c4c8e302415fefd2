/*
 * Tests a model's profile screen against the test backend. It covers the follow toggle in the
 * title bar, the header on the blog tab, a follow tap made before the profile loads, and a booking
 * tab that needs the viewer to be certified and then messages the model. The shared helpers here
 * open a profile, tap a bottom tab by index, tap a dialog button by its text and find header
 * views; GiftStroeActivityTest and FriendsActivityTest use them too. After each action,
 * Async.settle() runs before the assertions.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.MessageUser;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import testsupport.Async;
import testsupport.TestBackend;

/** A model's profile (header, follow and unfollow) and messaging the model. */
@RunWith(RobolectricTestRunner.class)
public class ModelDetailActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /** Opens a model's profile as the model grid does. */
    public static ModelDetailActivity open(String userId, String userName) {
        Intent intent = new Intent(MyApplication.getInstance(), ModelDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        ModelDetailActivity activity = Robolectric.buildActivity(ModelDetailActivity.class, intent).setup().get();
        Async.settle();
        return activity;
    }

    /** Taps a bottom tab (0 blog, 1 gifts, 2 album, 3 booking). */
    public static void tab(ModelDetailActivity activity, int index) {
        LinearLayout tabs = activity.findViewById(R.id.bottomlist);
        // tabs and 1dp dividers alternate
        tabs.getChildAt(index * 2).performClick();
        Async.settle();
    }

    /** Taps the button of a shown dialog that carries the text. */
    public static void clickButton(Dialog dialog, String text) {
        // If no button carries the text, findButton returns null and the performClick below throws
        // a NullPointerException.
        Button button = findButton(dialog.getWindow().getDecorView(), text);
        button.performClick();
        Async.settle();
    }

    /**
     * A depth-first search over the view tree that returns the first Button whose text equals the
     * given text, or null if there is none.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** A view of the blog tab's list header. */
    static View header(ModelDetailActivity activity, int id) {
        View tab = activity.getSupportFragmentManager().findFragmentByTag("徽记").getView();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.mListView)).getRefreshableView();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            View found = adapter.getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void profileHeaderFollowAndUnfollow() {
        // Another user follows model 1 before the viewer exists, so the follows table already has
        // one row.
        TestBackend.api(TestBackend.register("13800000813", "123456").token, "submitConcerns.htm?toUserId=1");
        MyApplication.saveUserInfo(TestBackend.register("13800000811", "123456"));
        ModelDetailActivity activity = open("1", "Lily");
        TextView title = activity.findViewById(R.id.middle_title);
        assertEquals("Lily", title.getText().toString());
        TextView right = activity.findViewById(R.id.right_title);
        assertEquals("关注", right.getText().toString());

        right.performClick();
        Async.settle();
        // After a follow the title button flips to its unfollow label, and the backend gains the
        // viewer's follow.
        assertEquals("取消关注", right.getText().toString());
        assertEquals(2, TestBackend.list("follows").size());

        tab(activity, 0);
        assertEquals("Lily", ((TextView) header(activity, R.id.model_detail_nick_name)).getText().toString());
        assertEquals(activity.getString(R.string.model_detail_no, "1"),
                ((TextView) header(activity, R.id.user_no)).getText().toString());
        assertEquals(activity.getString(R.string.model_detail_fans_count, 1),
                ((TextView) header(activity, R.id.fans_count)).getText().toString());
        // Model 1's header shows a single certification icon.
        assertEquals(1, ((LinearLayout) header(activity, R.id.auth_icon_layout)).getChildCount());

        // Unfollowing also works with a different tab selected, and it brings the follows count
        // back to 1.
        tab(activity, 2);
        right.performClick();
        Async.settle();
        assertEquals("关注", right.getText().toString());
        assertEquals(1, TestBackend.list("follows").size());
    }

    @Test
    public void followTapBeforeTheProfileLoadsIsIgnored() throws Exception {
        MyApplication.saveUserInfo(TestBackend.register("13800000814", "123456"));
        // the profile request waits in the app's task queue until the tap is made
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ModelDetailActivity activity;
        TextView right;
        try {
            Intent intent = new Intent(MyApplication.getInstance(), ModelDetailActivity.class).putExtra("userId", "1");
            activity = Robolectric.buildActivity(ModelDetailActivity.class, intent).setup().get();
            right = activity.findViewById(R.id.right_title);
            assertEquals("关注", right.getText().toString());
            right.performClick();
        } finally {
            hold.countDown();
        }
        Async.settle();
        // The early tap made no follow request.
        assertEquals(0, TestBackend.list("follows").size());
        // Once the profile has loaded, the same button follows as usual.
        right.performClick();
        Async.settle();
        assertEquals("取消关注", right.getText().toString());
        assertEquals(1, TestBackend.list("follows").size());
    }

    @Test
    public void bookingTabNeedsCertificationThenMessagesTheModel() {
        UserInfoBean me = TestBackend.register("13800000812", "123456");
        MyApplication.saveUserInfo(me);
        ModelDetailActivity activity = open("2", "Mia");
        tab(activity, 3);
        // An uncertified viewer gets a toast, and the selected tab stays at 2.
        assertEquals("\u9700\u8ba4\u8bc1\u624d\u80fd\u7ea6\u62cd", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.currentTab);

        // After the seller certification is submitted and approved with type 2, logging in again
        // saves the updated user, and that saved user is what opens the booking tab.
        TestBackend.api(me.token, "submitSellerCertification.htm?ecname=shop&ecplatform=1&ectype=1&wangwang=w&wechat=c&realname=r");
        TestBackend.approve(me.userId, 2);
        MyApplication.saveUserInfo(TestBackend.login("13800000812", "123456"));
        tab(activity, 3);
        assertEquals(3, activity.currentTab);
        TextView right = activity.findViewById(R.id.right_title);
        // On the booking tab the title button reads 私信, and tapping it starts the private message
        // screen.
        assertEquals("私信", right.getText().toString());
        right.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syravel.android.app.activity.MyPrivateMessageActivity", chat.getComponent().getClassName());
        // The model is passed as a serializable MessageUser under the "bean" extra, carrying model
        // 2's id and name.
        MessageUser user = (MessageUser) chat.getSerializableExtra("bean");
        assertEquals("2", user.userId);
        assertEquals("Mia", user.userName);
        assertTrue(activity.userBean != null);
    }
}
