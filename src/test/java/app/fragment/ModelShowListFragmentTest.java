/*
 * Exercises the model grid screen: its default order, the two sort tabs, pull-up paging, the
 * refresh broadcast, and a failed page load that must not advance the page. It also covers where a
 * tap leads for a logged-out user, another model or oneself, and the keyword search and its exit.
 * The open, grid and names helpers are shared with FilterMenuFragmentTest. names keeps adapter
 * order, so the asserted lists check both which models are shown and their order.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.ModelDetailAlbumActivity;
import com.syravel.android.app.activity.ModelShowActivity;
import com.syravel.android.app.bean.ModelBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Async;
import testsupport.TestBackend;

/** The model grid (sort tabs, paging, refresh, taps) and the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class ModelShowListFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    static ModelShowActivity open() {
        // setup() runs the activity to resumed, and settling lets the first page load, so the grid
        // is filled when it is returned.
        ModelShowActivity activity = Robolectric.buildActivity(ModelShowActivity.class).setup().get();
        Async.settle();
        return activity;
    }

    static ModelShowListFragment grid(ModelShowActivity activity) {
        // The grid fragment is the one hosted in R.id.content.
        return (ModelShowListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static List<String> names(ModelShowListFragment fragment) {
        List<String> names = new ArrayList<>();
        for (ModelBean m : fragment.adapter.getItems()) {
            names.add(m.nickName);
        }
        return names;
    }

    @Test
    public void sortTabsPagingAndRefresh() {
        ModelShowActivity activity = open();
        ModelShowListFragment fragment = grid(activity);
        // The default order from the starting data is Lily, Mia, Leo.
        assertEquals(Arrays.asList("Lily", "Mia", "Leo"), names(fragment));

        // Sort tab 1 gives the reverse order with the same three models.
        activity.findViewById(R.id.sort_type_1).performClick();
        Async.settle();
        assertEquals(Arrays.asList("Leo", "Mia", "Lily"), names(fragment));

        UserInfoBean fan = TestBackend.register("13800000801", "123456");
        // One follow of user 2 is enough to put Mia first under sort tab 2.
        TestBackend.api(fan.token, "submitConcerns.htm?toUserId=2");
        activity.findViewById(R.id.sort_type_2).performClick();
        Async.settle();
        assertEquals("Mia", names(fragment).get(0));

        // pull up asks for page 2 (empty here), which is appended to page 1
        fragment.onPullUpToRefresh(fragment.gridView);
        Async.settle();
        // Page 2 comes back empty, yet pageIndex still advances to 2 and the three models stay.
        assertEquals(2, fragment.pageIndex);
        assertEquals(3, names(fragment).size());

        // re-tapping the launcher tab broadcasts a refresh: page 1 again, replacing the list
        TestBackend.api(fan.token, "submitConcerns.htm?toUserId=3");
        // Leo, user 3, now has two follows and Mia one. That is why the refreshed list starts Leo,
        // Mia.
        TestBackend.api(TestBackend.register("13800000802", "123456").token, "submitConcerns.htm?toUserId=3");
        activity.sendBroadcast(new Intent(ModelShowActivity.ACTION_MODEL_SHOW));
        Async.settle();
        assertEquals(1, fragment.pageIndex);
        // The refresh shows exactly three names, so the first page replaced the list instead of
        // being appended to it.
        assertEquals(Arrays.asList("Leo", "Mia", "Lily"), names(fragment));
    }

    @Test
    public void failedPullUpAsksForTheSamePageAgain() {
        ModelShowActivity activity = open();
        ModelShowListFragment fragment = grid(activity);
        // the network is down (every request goes to a closed port) while the next page is asked for
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        try {
            fragment.onPullUpToRefresh(fragment.gridView);
            Async.settle();
        } finally {
            // The properties are cleared in finally, so later tests in the same JVM do not inherit
            // the broken proxy even if settling throws.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // After the failure pageIndex stays at 1 and the list keeps its three models, so the next
        // pull-up asks for page 2 again.
        assertEquals(1, fragment.pageIndex);
        assertEquals(3, names(fragment).size());
    }

    @Test
    public void tapOpensLoginProfileOrOwnAlbum() {
        // Saving null logs the user out before the screen opens.
        MyApplication.saveUserInfo(null);
        ModelShowActivity activity = open();
        ModelShowListFragment fragment = grid(activity);
        // logged out: login first
        fragment.gridView.getRefreshableView().performItemClick(null, 1, 1);
        assertEquals("com.syravel.android.app.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MyApplication.saveUserInfo(TestBackend.login("13900000001", "123456"));
        // Logged in as Lily, tapping Mia opens her detail page with her id and name as extras.
        fragment.gridView.getRefreshableView().performItemClick(null, 1, 1);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userId"));
        assertEquals("Mia", profile.getStringExtra("userName"));

        // Position 0 is Lily herself, so the tap opens her own album instead of a detail page.
        fragment.gridView.getRefreshableView().performItemClick(null, 0, 0);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelDetailAlbumActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("1", own.getStringExtra("userId"));
    }

    @Test
    public void keywordSearchAndBack() throws Exception {
        UserInfoBean lily = TestBackend.login("13900000001", "123456");
        // URLEncoder keeps the space and Chinese characters of the new nickname intact in the
        // query.
        TestBackend.api(lily.token, "editUser.htm?nickName=" + URLEncoder.encode("莉莉 Lily", "UTF-8"));
        ModelShowActivity activity = open();
        ModelShowListFragment fragment = grid(activity);
        // The right title button shows the search bar.
        activity.findViewById(R.id.right_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_search_layout).getVisibility());

        EditText box = activity.findViewById(R.id.searchBox);
        // An empty search box is rejected with a toast.
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入要查询的优兔号，昵称或者手机号码", ShadowToast.getTextOfLatestToast());

        // a space and Chinese characters reach the server intact
        box.setText("莉莉 L");
        activity.findViewById(R.id.search_btn).performClick();
        Async.settle();
        assertEquals(Arrays.asList("莉莉 Lily"), names(fragment));

        box.setText("Nobody");
        activity.findViewById(R.id.search_btn).performClick();
        Async.settle();
        // A keyword that matches nobody empties the grid.
        assertEquals(0, names(fragment).size());

        // Leaving search brings back the sort tabs and the full three-model list.
        activity.findViewById(R.id.serach_finish).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_tab_layout).getVisibility());
        assertEquals(3, names(fragment).size());
    }
}
