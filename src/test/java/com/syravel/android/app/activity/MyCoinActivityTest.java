/*
 * Tests the coin screen against TestBackend: the balance, the coupon list shown first, the spent
 * and received logs with paging and pull-to-refresh, and exchanging a coupon. `open` saves the
 * user and builds the screen. `tab`, `pullDown` and `clickButton` each drive an action and then
 * settle its requests. `shown` unwraps the list's adapter so tests can check which adapter is on
 * screen by identity. One test holds AsyncTasks back to check that a tab picked while the coupons
 * still load gets its own log. The helpers are static so other tests can reuse them.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.PayLogBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Async;
import testsupport.TestBackend;

/** My coins (balance, spent and received logs), exchanging a coupon, earning coins. */
@RunWith(RobolectricTestRunner.class)
public class MyCoinActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * The user is saved before the build because the screen reads it when it loads.
     */
    static MyCoinActivity open(UserInfoBean me) {
        MyApplication.saveUserInfo(me);
        Intent intent = new Intent(MyApplication.getInstance(), MyCoinActivity.class);
        MyCoinActivity activity = Robolectric.buildActivity(MyCoinActivity.class, intent).setup().get();
        Async.settle();
        return activity;
    }

    /** Clicks the dialog's button with that text and lets the request finish. */
    static void clickButton(Dialog dialog, String text) {
        // `find` returns null when no button carries the text, so the click then throws.
        find(dialog.getWindow().getDecorView(), text).performClick();
        Async.settle();
    }

    /**
     * Only Button views match, unlike plain TextViews, and the first match in depth-first order
     * wins.
     */
    static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tab(MyCoinActivity activity, int id) {
        activity.findViewById(id).performClick();
        Async.settle();
    }

    /** A pull released past the header: the list shows its refreshing state and calls the listener. */
    static void pullDown(MyCoinActivity activity) {
        // Puts the list into its refreshing state, then calls the pull-down listener directly,
        // which is what a released pull would do. The later `isRefreshing()` checks show that the
        // activity ends the refresh itself.
        activity.listView.setRefreshing(false);
        activity.onPullDownToRefresh(activity.listView);
        Async.settle();
    }

    static Object shown(MyCoinActivity activity) {
        // The list's adapter is a wrapper, so the inner adapter is returned for `assertSame`
        // against `couponAdapter` or `coinAdapter`.
        return ((WrapperListAdapter) activity.listView.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    static String amount(MyCoinActivity activity, int row) {
        // Builds a fresh row view from the adapter with no convertView or parent, and reads only
        // its amount text.
        View view = activity.coinAdapter.getView(row, null, null);
        return ((TextView) view.findViewById(R.id.pay_log_amount)).getText().toString();
    }

    @Test
    public void balanceThenSpentAndReceivedLogsWithPaging() {
        UserInfoBean me = TestBackend.register("13800120001", "123456");
        // 22 credits of 5 give 110 coins. The coupon exchange then costs 20, leaving the 90
        // asserted below and one spent entry of -20.
        for (int i = 0; i < 22; i++) {
            TestBackend.credit(me.userId, 5);
        }
        TestBackend.api(me.token, "exchangeCoupon.htm?couponId=1&couponNumber=1");
        MyCoinActivity activity = open(me);

        TextView count = activity.findViewById(R.id.my_coin_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertTrue(count.getText().toString().endsWith("90"));
        // the coupon tab is the first one shown
        assertSame(activity.couponAdapter, shown(activity));
        // The coupon tab lists two coupons.
        assertEquals(2, activity.couponAdapter.getCount());

        assertEquals("支出", ((TextView) activity.findViewById(R.id.tab1)).getText().toString());
        tab(activity, R.id.tab1);
        assertEquals(1, activity.coinAdapter.getCount());
        assertEquals("-20", amount(activity, 0));

        assertEquals("收入", ((TextView) activity.findViewById(R.id.tab2)).getText().toString());
        tab(activity, R.id.tab2);
        // Only 20 of the 22 received entries arrive in the first page. A pull up loads page 2 for
        // 22 in total, and a pull down starts over at 20.
        assertEquals(20, activity.coinAdapter.getCount());
        assertEquals("5", amount(activity, 0));
        activity.onPullUpToRefresh(activity.listView);
        Async.settle();
        assertEquals(2, activity.pageIndex);
        assertEquals(22, activity.coinAdapter.getCount());
        pullDown(activity);
        assertFalse(activity.listView.isRefreshing());
        assertEquals(20, activity.coinAdapter.getCount());
        // Every received entry is one of the credits of 5.
        for (PayLogBean log : activity.coinAdapter.getItems()) {
            assertEquals("5", log.payAmount);
        }
    }

    @Test
    public void pullOnTheCouponTabReloadsCouponsNotTheLog() {
        UserInfoBean me = TestBackend.register("13800120002", "123456");
        TestBackend.credit(me.userId, 5);
        MyCoinActivity activity = open(me);
        pullDown(activity);
        assertSame(activity.couponAdapter, shown(activity));
        assertEquals(2, activity.couponAdapter.getCount());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertFalse(activity.listView.isRefreshing());
        // a pull up fetches the coupon list anew too
        Object before = activity.couponAdapter.getItems();
        activity.onPullUpToRefresh(activity.listView);
        Async.settle();
        assertNotSame(before, activity.couponAdapter.getItems());
        assertEquals(2, activity.couponAdapter.getCount());
        assertSame(activity.couponAdapter, shown(activity));
    }

    @Test
    public void aTabPickedWhileTheCouponsLoadStillLoadsItsLog() {
        UserInfoBean me = TestBackend.register("13800120005", "123456");
        TestBackend.credit(me.userId, 5);
        MyApplication.saveUserInfo(me);
        // the requests wait until the tab is picked, so the coupon list is still on its way
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask started from here on is stored instead of run, so the coupon request is
        // still pending when tab2 is clicked.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Intent intent = new Intent(MyApplication.getInstance(), MyCoinActivity.class);
        MyCoinActivity activity = Robolectric.buildActivity(MyCoinActivity.class, intent).setup().get();
        activity.findViewById(R.id.tab2).performClick();
        // Passing null ends the override, and the held tasks then run on the serial executor in
        // the order they were queued.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        Async.settle();
        // Even though the coupon request finishes after the tab click, the received log is what
        // ends up shown.
        assertSame(activity.coinAdapter, shown(activity));
        assertEquals(1, activity.coinAdapter.getCount());
        assertEquals("5", amount(activity, 0));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void exchangeACouponRefusedWithTooFewCoinsThenCharged() {
        UserInfoBean me = TestBackend.register("13800120003", "123456");
        TestBackend.credit(me.userId, 10);
        MyCoinActivity activity = open(me);

        // Position 1 is the first coupon, because the list puts a header row ahead of the
        // adapter's items.
        activity.listView.getRefreshableView().performItemClick(null, 1, 0);
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("\u4f18\u5e01\u4f59\u989d\u4e0d\u8db3", ShadowToast.getTextOfLatestToast());
        // The refused exchange leaves the balance at 10 and hides the loading view.
        assertEquals(10, TestBackend.coins(me.userId));
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // 10 + 15 = 25 coins, and the exchange costs 20, leaving the 5 checked below and one user
        // coupon.
        TestBackend.credit(me.userId, 15);
        activity.listView.getRefreshableView().performItemClick(null, 1, 0);
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("\u5151\u6362\u6210\u529f", ShadowToast.getTextOfLatestToast());
        assertEquals(5, TestBackend.coins(me.userId));
        assertEquals(1, TestBackend.list("userCoupons").size());
    }

    @Test
    public void earnCoinsListsTheAds() {
        UserInfoBean me = TestBackend.register("13800120004", "123456");
        MyCoinActivity activity = open(me);
        activity.findViewById(R.id.right_title).performClick();
        // The started intent is reused to build the earn-coins screen, as the system would.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeMoneyActivity.class.getName(), intent.getComponent().getClassName());
        MakeMoneyActivity earn = Robolectric.buildActivity(MakeMoneyActivity.class, intent).setup().get();
        Async.settle();
        assertEquals("赚优币", ((TextView) earn.findViewById(R.id.middle_title)).getText().toString());
        assertEquals(1, earn.adapter.getCount());
        assertEquals(View.GONE, earn.loadingView.getVisibility());
    }
}
