/*
 * Checks that screens which load ad photos fill a ViewPager with one page per photo and a row of
 * indicator dots that tracks the current page. AuthActivity serves as the host screen. Each test
 * launches it with a freshly reset backend and a registered user, then waits on Async.settle()
 * before inspecting the pager, the dot layout and the loading view.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Async;
import testsupport.TestBackend;

/** A screen that loads ad photos shows them in its pager with one dot per photo. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityBannerTest {

    @Before
    public void setUp() {
        // The backend is cleared first so the registered account and the ad data start from the
        // same known state in every test.
        TestBackend.reset();
        // Saving the new account means the activity starts with a stored user, as it would after a
        // login.
        MyApplication.saveUserInfo(TestBackend.register("13800120031", "123456"));
    }

    /**
     * Returns the drawable resource id that dot i's background was inflated from, read through
     * Robolectric's shadow, so a dot can be compared directly with R.drawable ids.
     */
    static int dotRes(LinearLayout dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void certificationScreenShowsItsBanner() {
        Intent intent = new Intent(MyApplication.getInstance(), AuthActivity.class);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        Async.settle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // The first loaded image URL is exposed on the activity, so the test can check which ad
        // set was loaded, not just how many photos came back.
        assertEquals("http://upload.example/seed_ad5_0.png", activity.imageUrls.get(0));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.point_layout)).getChildCount());
        // The loading indicator must be hidden again once the photos have arrived.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void theFocusedDotFollowsThePage() {
        Intent intent = new Intent(MyApplication.getInstance(), AuthActivity.class);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        Async.settle();
        // A second load with argument 1 yields a pager of two photos, which is what lets the
        // dot-switching case below be checked.
        activity.loadAdPhotos(1);
        Async.settle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.point_layout);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // Before any paging the first dot carries the focused drawable.
        assertEquals(R.drawable.page_indicator_focused, dotRes(dots, 0));
        // Moving to page 1 must swap the drawables: dot 0 becomes unfocused and dot 1 focused.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.page_indicator_unfocused, dotRes(dots, 0));
        assertEquals(R.drawable.page_indicator_focused, dotRes(dots, 1));
    }
}
