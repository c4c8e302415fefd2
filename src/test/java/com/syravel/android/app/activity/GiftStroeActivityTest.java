/*
 * Walks a full gift send. Model 2's profile opens the gift store for a result, the store opens a
 * gift's detail for a result, and the detail confirms a send against the user's coin balance. The
 * result then passes back detail to store to profile, and the profile's gifts tab reloads. The
 * test rebuilds each started activity from the intent the previous one started, and delivers
 * results by hand through Robolectric shadows.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.ModelDetailActivityTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

/** Sending a gift from a model's profile through the gift store. */
@RunWith(RobolectricTestRunner.class)
public class GiftStroeActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * Looks up the gifts tab fragment by its tag, then unwraps the pull-to-refresh grid's adapter
     * so that only real gift items are counted, not any wrapper rows.
     */
    static int profileGifts(ModelDetailActivity activity) {
        PullToRefreshGridView grid = activity.getSupportFragmentManager().findFragmentByTag("礼物").getView().findViewById(R.id.mGridView);
        ListAdapter adapter = grid.getRefreshableView().getAdapter();
        return ((WrapperListAdapter) adapter).getWrappedAdapter().getCount();
    }

    @Test
    public void storeDetailConfirmChargesCoinsAndProfileReloads() {
        UserInfoBean me = TestBackend.register("13800000861", "123456");
        MyApplication.saveUserInfo(me);
        ModelDetailActivity profile = ModelDetailActivityTest.open("2", "Mia");
        ModelDetailActivityTest.tab(profile, 1);
        // A fresh account has sent no gifts yet, so the profile's gift grid starts empty.
        assertEquals(0, profileGifts(profile));

        profile.findViewById(R.id.right_title).performClick();
        // The captured intent is used twice: once to build the store, and again later as the
        // request key when its result is handed back to the profile.
        Intent storeIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        GiftStroeActivity store = Robolectric.buildActivity(GiftStroeActivity.class, storeIntent).setup().get();
        Async.settle();
        assertEquals(3, store.adapter.getCount());
        assertEquals(4, store.gridView.getRefreshableView().getNumColumns());
        // Pulling up moves pageIndex to 2, but the count stays at 3, so the second page adds no
        // gifts.
        store.onPullUpToRefresh(store.gridView);
        Async.settle();
        assertEquals(2, store.pageIndex);
        assertEquals(3, store.adapter.getCount());

        store.gridView.getRefreshableView().performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(store).getNextStartedActivityForResult().intent;
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, detailIntent).setup().get();
        // The first gift costs 10 coins.
        assertEquals("10优币", ((TextView) detail.findViewById(R.id.gift_price)).getText().toString());

        // too few coins: the server's refusal shows and the screen stays
        detail.findViewById(R.id.gift_send).performClick();
        // A new account lacks the 10 coins, so the send is refused with the server's message and
        // the detail screen stays open.
        clickButton(ShadowDialog.getLatestDialog(), "确认");
        assertEquals("优币不足", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        // Crediting 15 coins covers the price, and 15 - 10 leaves the 5 asserted below.
        TestBackend.credit(me.userId, 15);
        detail.findViewById(R.id.gift_send).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "确认");
        assertEquals("送礼成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(5, TestBackend.coins(me.userId));
        assertEquals(1, TestBackend.list("sentGifts").size());

        // The results are delivered back in order, detail to store to profile. The store's back
        // button returns RESULT_OK, and that makes the profile reload its gifts to a count of 1.
        shadowOf(store).receiveResult(detailIntent, Activity.RESULT_OK, null);
        store.findViewById(R.id.title_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        shadowOf(profile).receiveResult(storeIntent, Activity.RESULT_OK, null);
        Async.settle();
        assertEquals(1, profileGifts(profile));
    }
}
