/*
 * Drives the notification centre against TestBackend. setUp stores a registered user and has two
 * others follow them, so the list starts with two notifications. The helpers build the screen and
 * let its load settle, reach the ListView inside the pull-to-refresh wrapper, fire the long-press
 * listener directly and render a row's text through the adapter. One test deletes a notification
 * after confirming the dialog; the other deletes it on the server first, so the app's delete is
 * refused and the row stays.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import java.util.ArrayList;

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

/** The notification centre lists the user's notifications; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class NotifyCenterActivityTest {

    /**
     * Set in setUp; the refusal test uses its token to delete a message without going through the
     * screen.
     */
    UserInfoBean me;

    @Before
    public void setUp() {
        TestBackend.reset();
        me = TestBackend.register("13800003701", "123456");
        MyApplication.saveUserInfo(me);
        // two people follow me: the stand-in files a notification for each
        TestBackend.api(TestBackend.register("13800003702", "123456").token, "submitConcerns.htm?toUserId=" + me.userId);
        TestBackend.api(TestBackend.register("13800003703", "123456").token, "submitConcerns.htm?toUserId=" + me.userId);
    }

    static NotifyCenterActivity open() {
        NotifyCenterActivity activity = Robolectric.buildActivity(NotifyCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyCenterActivity.class)).setup().get();
        Async.settle();
        return activity;
    }

    /** Clicks the dialog's button with the text and lets the request it sends finish. */
    static void clickButton(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the exact comparison below picks the real button; each exact match gets clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        Async.settle();
    }

    static ListView list(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.mListView)).getRefreshableView();
    }

    static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    static String row(ListView list, int index) {
        // Index + 1 skips the header row the list puts before the data, so index 0 is the first
        // notification; longPress positions count that header too.
        return ((TextView) list.getAdapter().getView(index + 1, null, list).findViewById(R.id.notify_content)).getText().toString();
    }

    @Test
    public void listsNotificationsAndLongPressDeletes() {
        NotifyCenterActivity activity = open();
        ListView list = list(activity);
        assertEquals(2, activity.adapter.getCount());
        // The order of the two follows isn't fixed, so either follower's mobile may head the list.
        assertTrue(row(list, 0).matches("1380000370[23] 关注了你"));

        longPress(list, 1);
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.adapter.getCount());
        assertEquals(1, TestBackend.list("messages").size());
    }

    @Test
    public void deleteRefusedByServerKeepsRow() {
        NotifyCenterActivity activity = open();
        ListView list = list(activity);
        String id = activity.adapter.getItems().get(0).id;
        // Deleting the first message on the server beforehand makes the screen's own delete of
        // that id fail, and the adapter keeps both rows.
        TestBackend.api(me.token, "deleteMessage.htm?msgId=" + id);

        longPress(list, 1);
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.adapter.getCount());
    }
}
