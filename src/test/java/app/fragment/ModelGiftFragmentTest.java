/*
 * A fan registers, receives a small balance and sends gift 1 twice to Lily, user 1. The test opens
 * Lily's 礼物 tab, where the two sends appear as one row with giftCount 2. Clicking that row opens
 * the senders screen for user 1, which lists one row per send.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.ModelDetailActivityTest;
import com.syravel.android.app.activity.MyGiftDetailActivity;
import com.syravel.android.app.bean.GiftSenderBean;
import com.syravel.android.app.bean.ModelDetailGiftBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Async;
import testsupport.TestBackend;

/** A model's gifts tab and a gift's senders. */
@RunWith(RobolectricTestRunner.class)
public class ModelGiftFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void giftsTabAndSenders() {
        UserInfoBean fan = TestBackend.register("13800000851", "123456");
        // The credit lets the two sendGift calls be paid for.
        TestBackend.credit(fan.userId, 20);
        TestBackend.api(fan.token, "sendGift.htm?giftId=1&toUserId=1&giftNumber=1");
        TestBackend.api(fan.token, "sendGift.htm?giftId=1&toUserId=1&giftNumber=1");
        MyApplication.saveUserInfo(fan);
        ModelDetailActivity activity = ModelDetailActivityTest.open("1", "Lily");
        ModelDetailActivityTest.tab(activity, 1);
        ModelGiftFragment gifts = (ModelGiftFragment) activity.getSupportFragmentManager().findFragmentByTag("礼物");
        assertEquals(1, gifts.adapter.getCount());
        assertEquals(2, ((ModelDetailGiftBean) gifts.adapter.getItems().get(0)).giftCount);

        // the header row takes the 4 cells before the first gift
        gifts.gridView.getRefreshableView().performItemClick(null, 4, 4);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyGiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the receiver's id, Lily's "1", not the fan's.
        assertEquals("1", detail.getStringExtra("userId"));
        MyGiftDetailActivity senders = Robolectric.buildActivity(MyGiftDetailActivity.class, detail).setup().get();
        Async.settle();
        ListAdapter list = ((PullToRefreshListView) senders.findViewById(R.id.mListView)).getRefreshableView().getAdapter();
        // The cast assumes the list wraps its adapter for headers or footers.
        list = ((HeaderViewListAdapter) list).getWrappedAdapter();
        // Two sends give two sender rows. The first shows the fan's nickname, which here equals
        // the registering phone number.
        assertEquals(2, list.getCount());
        assertEquals("13800000851", ((GiftSenderBean) list.getItem(0)).nickName);
    }
}
