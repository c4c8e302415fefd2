/*
 * Tests the coupon list and the coupon detail screen against TestBackend. Each test starts with a
 * user who has exchanged coupon 1. The detail is opened from the intent the list started for a
 * result, and its result is fed back with `receiveResult` to check that the list marks the coupon
 * as used. Other tests use or delete the coupon on the backend first, to check how the screens
 * handle the server's refusal. Delete is reached by calling the list's long-click listener
 * directly.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.MyCoinActivityTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Async;
import testsupport.TestBackend;

/** My coupons, a coupon's detail and using it, long-press to delete. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    static MyCouponActivity open(UserInfoBean me) {
        MyApplication.saveUserInfo(me);
        Intent intent = new Intent(MyApplication.getInstance(), MyCouponActivity.class);
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        Async.settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ListView rows(MyCouponActivity activity) {
        // Returns the inner ListView, whose positions count the header, so position 1 is the first
        // coupon.
        return ((PullToRefreshListView) activity.findViewById(R.id.mListView)).getRefreshableView();
    }

    /**
     * 20 coins are credited and coupon 1 is exchanged, leaving exactly one user coupon, with
     * status 0 until it is used.
     */
    static UserInfoBean withCoupon(String mobile) {
        UserInfoBean me = TestBackend.register(mobile, "123456");
        TestBackend.credit(me.userId, 20);
        TestBackend.api(me.token, "exchangeCoupon.htm?couponId=1&couponNumber=1");
        return me;
    }

    @Test
    public void detailUsesTheCouponAndTheListMarksIt() {
        UserInfoBean me = withCoupon("13800120011");
        MyCouponActivity list = open(me);
        assertEquals(1, list.couponAdapter.getCount());
        assertEquals(0, list.couponAdapter.getItems().get(0).status);

        rows(list).performItemClick(null, 1, 0);
        // The list starts the detail for a result, and that intent is also the one replayed in
        // `receiveResult` and in the second detail below.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        MyCouponDetailActivity detail = Robolectric.buildActivity(MyCouponDetailActivity.class, intent).setup().get();
        Async.settle();
        assertEquals("咖啡代金券", text(detail, R.id.middle_title));
        assertEquals("北京市朝阳区", text(detail, R.id.coupon_address));
        assertEquals("每次限用一张", text(detail, R.id.coupon_rule));
        assertEquals("1", text(detail, R.id.coupon_quantity));

        detail.findViewById(R.id.use_btn).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("使用代金券成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Using the coupon sets its stored status to 1.
        assertEquals(1, TestBackend.list("userCoupons").get(0).getAsJsonObject().get("status").getAsInt());

        // Feeds the detail's result back to the list, which then shows the coupon as used without
        // a reload.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(1, list.couponAdapter.getItems().get(0).status);

        // a used coupon's detail offers no use any more
        MyCouponDetailActivity again = Robolectric.buildActivity(MyCouponDetailActivity.class, intent).setup().get();
        Async.settle();
        // Counts the dialogs shown so far, so an unchanged count after the click proves that no
        // confirm dialog opened.
        int shown = ShadowDialog.getShownDialogs().size();
        again.findViewById(R.id.use_btn).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void usingAnAlreadyUsedCouponShowsTheServersRefusal() {
        UserInfoBean me = withCoupon("13800120012");
        MyCouponActivity list = open(me);
        rows(list).performItemClick(null, 1, 0);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        MyCouponDetailActivity detail = Robolectric.buildActivity(MyCouponDetailActivity.class, intent).setup().get();
        Async.settle();
        // used elsewhere while the detail was open
        TestBackend.api(me.token, "consumeCoupon.htm?userCouponId=" + list.couponAdapter.getItems().get(0).id + "&userQuantity=1");
        detail.findViewById(R.id.use_btn).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("代金券已使用", ShadowToast.getTextOfLatestToast());
        // After the refusal, the detail stays open and its loading view is hidden.
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, detail.loadingView.getVisibility());
    }

    @Test
    public void longPressDeletesTheCoupon() {
        UserInfoBean me = withCoupon("13800120013");
        MyCouponActivity list = open(me);
        ListView listView = rows(list);
        // The long-click listener is called directly with position 1, the first coupon.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
        clickButton(ShadowDialog.getLatestDialog(), "\u786e\u5b9a");
        assertEquals("\u5220\u9664\u6210\u529f", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.couponAdapter.getCount());
        // Deletion removes the coupon both from the adapter and from the backend.
        assertEquals(0, TestBackend.list("userCoupons").size());
    }

    @Test
    public void deletingACouponTheServerNoLongerHasFails() {
        UserInfoBean me = withCoupon("13800120014");
        MyCouponActivity list = open(me);
        // The coupon is deleted on the backend first, so the screen's own delete request fails.
        TestBackend.api(me.token, "deleteCoupon.htm?userCouponId=" + list.couponAdapter.getItems().get(0).id);
        ListView listView = rows(list);
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
        clickButton(ShadowDialog.getLatestDialog(), "\u786e\u5b9a");
        assertEquals("\u5220\u9664\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        // After the failed delete, the row stays in the list.
        assertEquals(1, list.couponAdapter.getCount());
    }
}
