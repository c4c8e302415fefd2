/*
 * Checks the logged-in user's own gift tab on the home page. Another user sends gifts to user id 1
 * through the backend: gift 1 twice and gift 2 once. The test then expects the tab's title bar,
 * its banner pager, one list row per gift kind with a count, and its header. The field helper
 * reads a private field by reflection, and other tests in this package reuse it.
 */
package app.fragment;

import static app.fragment.BlogFragmentTest.home;
import static app.fragment.BlogFragmentTest.tab;
import static app.fragment.BlogFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelHomePageActivity;
import com.syravel.android.app.bean.ModelDetailGiftBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestBackend;

/** My received gifts (tab 我的礼物), with the gift tab's banner. */
@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        // The login result becomes the current user, so home() opens the pages of user id 1.
        MyApplication.saveUserInfo(TestBackend.login("13900000001", "123456"));
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass is not found. Any reflection failure becomes an AssertionError that carries the
     * cause.
     */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myGifts() {
        UserInfoBean mia = TestBackend.login("13900000002", "123456");
        // Mia is given a balance so the three sendGift calls below can be paid for.
        TestBackend.credit(mia.userId, 200);
        TestBackend.api(mia.token, "sendGift.htm?giftId=1&toUserId=1&giftNumber=1");
        TestBackend.api(mia.token, "sendGift.htm?giftId=1&toUserId=1&giftNumber=1");
        TestBackend.api(mia.token, "sendGift.htm?giftId=2&toUserId=1&giftNumber=1");

        ModelHomePageActivity home = home();
        // Tab index 1 is the 我的礼物 tab, and the fragment is later found by that same title as its
        // tag.
        tab(home, 1);
        assertEquals("我的礼物", text(home.getWindow().getDecorView(), R.id.middle_title));
        assertEquals(View.GONE, home.findViewById(R.id.right_title).getVisibility());
        GiftFragment gifts = (GiftFragment) home.getSupportFragmentManager().findFragmentByTag("我的礼物");
        // the adType 6 banner shows on the header's pager
        assertEquals(1, gifts.pagerAdapter.getCount());
        // The three sends cover two gift kinds, so the list has two rows.
        assertEquals(2, gifts.giftAdapter.getCount());
        ModelDetailGiftBean rose = (ModelDetailGiftBean) gifts.giftAdapter.getItems().get(0);
        assertEquals("玫瑰", rose.name);
        // A null convertView makes the adapter build and bind a fresh cell. Its gift_count shows
        // 2, the number of times gift 1 was sent.
        View cell = gifts.giftAdapter.getView(0, null, (ViewGroup) gifts.rootView);
        assertEquals(home.getString(R.string.model_detail_gift_count, 2), text(cell, R.id.gift_count));
        // the gift tab has its own header: one auth icon after both fills
        assertEquals(1, ((LinearLayout) field(gifts, "authIconLayout")).getChildCount());
    }
}
