/*
 * Tests the launcher's bottom tabs and what logging in does to them. Logged out, the tabs are 模特秀,
 * 活动, 我的 and 认证, and the model grid is in Mainbody. A model account gets 档期 as its fourth tab. A
 * stored user is logged in again at launch, and its certification fields are refreshed. Quitting
 * from settings returns to the first tab and logs the user out. The tab helpers find tabs by their
 * tab_name text, and modelNames walks the view tree looking for the model grid.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.AccountScreens.find;
import static com.syravel.android.app.activity.AccountScreens.launch;
import static com.syravel.android.app.activity.AccountScreens.loggedIn;
import static com.syravel.android.app.activity.AccountScreens.next;
import static com.syravel.android.app.activity.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Async;
import testsupport.TestBackend;

/** The launcher with its four tabs, auto-login, and the tabs' rules. */
@RunWith(RobolectricTestRunner.class)
public class MainGroupActivityTest {

    @Before
    public void setUp() {
        AccountScreens.reset();
    }

    @Test
    public void showsFourTabsWithTheModelListInTheFirst() {
        MainGroupActivity main = launch(MainGroupActivity.class, null);
        assertEquals(Arrays.asList("模特秀", "活动", "我的", "认证"), tabNames(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.Mainbody).getVisibility());
        View body = main.findViewById(R.id.Mainbody);
        // The model list loads in the background, so the test polls until Lily's name appears in a
        // grid below Mainbody.
        assertTrue(Async.until(() -> modelNames(body).contains("Lily")));

        // tapping 模特秀 again reloads the list
        UserInfoBean lily = TestBackend.login("13900000001", "123456");
        TestBackend.api(lily.token, "editUser.htm?nickName=Lily2");
        tapTab(main, "模特秀");
        assertTrue(Async.until(() -> modelNames(body).contains("Lily2")));
    }

    @Test
    public void myAndAuthTabsOpenLoginWhileLoggedOut() {
        MainGroupActivity main = launch(MainGroupActivity.class, null);
        tapTab(main, "我的");
        next(LoginActivity.class);
        tapTab(main, "认证");
        next(LoginActivity.class);
        // Both protected tabs start LoginActivity instead of switching, so currentTab stays at 0.
        assertEquals(0, main.currentTab);
    }

    @Test
    public void aStoredUserIsLoggedInAgainAndItsCertificationStateRefreshed() {
        TestBackend.register("13800000009", "secret1");
        // loggedIn stores this account as the saved user before launch, and the certification
        // submitted next changes its server-side state.
        UserInfoBean stored = loggedIn("13800000009", "secret1");
        TestBackend.api(stored.token, "submitSellerCertification.htm?companyName=x");

        launch(MainGroupActivity.class, null);
        // A changed token proves that launch logged the stored user in again and saved the new
        // session.
        assertTrue(Async.until(() -> !stored.token.equals(MyApplication.loadUserInfo().token)));
        UserInfoBean user = MyApplication.loadUserInfo();
        assertEquals("secret1", user.password);
        // The refreshed user carries the certification state from the server, and the attributes
        // cache holds the fetched attribute names.
        assertEquals("1", user.isPass);
        assertEquals("2", user.authType);
        assertEquals("旅行", MyApplication.attributesCache.get(1).get(0).attrName);
    }

    @Test
    public void aModelSeesTheScheduleInPlaceOfCertification() {
        loggedIn("13900000001", "123456");
        MainGroupActivity main = launch(MainGroupActivity.class, null);
        assertEquals(Arrays.asList("模特秀", "活动", "我的", "档期"), tabNames(main));
    }

    @Test
    public void quitFromSettingsReturnsToTheFirstTab() {
        TestBackend.register("13800000010", "secret1");
        loggedIn("13800000010", "secret1");
        MainGroupActivity main = launch(MainGroupActivity.class, null);
        tapTab(main, "我的");
        assertEquals(2, main.currentTab);
        // The 我的 tab shows its own body and hides the model grid.
        assertEquals(View.GONE, main.findViewById(R.id.Mainbody).getVisibility());

        // The text view holding 设置 is found first, then the loop climbs its parents until it
        // reaches the view that has a click listener.
        View row = find(main.findViewById(R.id.body), "设置");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        MySettingActivity settings = next(MySettingActivity.class);
        tap(settings, R.id.quit);

        // After quit the launcher is back on tab 0, with the model grid visible and the other body
        // hidden.
        assertEquals(0, main.currentTab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.Mainbody).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.body).getVisibility());
        assertFalse(MyApplication.isLoggedIn());
    }

    /** The nick names of the models in the grid under root. */
    private static List<String> modelNames(View root) {
        List<String> names = new ArrayList<>();
        if (root instanceof GridView) {
            ListAdapter adapter = ((GridView) root).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof ModelBean) {
                    names.add(((ModelBean) adapter.getItem(i)).nickName);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                names.addAll(modelNames(((ViewGroup) root).getChildAt(i)));
            }
        }
        return names;
    }

    private static List<String> tabNames(MainGroupActivity main) {
        List<String> names = new ArrayList<>();
        // Children of the bottom bar that have no tab_name view (such as dividers) are skipped, so
        // only labelled tabs are listed, in bar order.
        ViewGroup bottom = main.findViewById(R.id.bottomlist);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            TextView name = bottom.getChildAt(i).findViewById(R.id.tab_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Clicks the first bottom-bar child whose tab_name text matches, then settles background work.
     * The test fails if no tab has that name.
     */
    private static void tapTab(MainGroupActivity main, String name) {
        ViewGroup bottom = main.findViewById(R.id.bottomlist);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            TextView text = bottom.getChildAt(i).findViewById(R.id.tab_name);
            if (text != null && name.contentEquals(text.getText())) {
                bottom.getChildAt(i).performClick();
                Async.settle();
                return;
            }
        }
        fail("no tab " + name);
    }
}
