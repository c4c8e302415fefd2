/*
 * Walks a user through the photography-service flow under Robolectric against TestBackend: the
 * service list in ShootServiceActivity, a service's detail screen with its case, price and booking
 * tabs, the photo viewer for a case, and submitting the booking form. Each screen is started from
 * the intent the previous screen recorded, and each action is followed by Async.settle so loads
 * finish before the assertions. Tabs are looked up by tag in the detail activity, and the
 * submitted booking is checked field by field in the backend's serviceApplies list.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.BaseActivity;
import com.syravel.android.app.activity.SceneAlbumDetailActivity;
import com.syravel.android.app.activity.ShootServiceActivity;
import com.syravel.android.app.activity.ShootServiceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import testsupport.Async;
import testsupport.TestBackend;

/** Photography services: the list, a service's cases, prices and booking (ShootFragment). */
@RunWith(RobolectricTestRunner.class)
public class ShootFragmentTest {

    @Before
    public void setUp() {
        // Each test starts from a reset backend.
        TestBackend.reset();
    }

    /**
     * The pull-to-refresh widget wraps a plain ListView; this returns the inner one that holds the
     * rows.
     */
    static ListView rows(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.mListView)).getRefreshableView();
    }

    /** The visibility of the screen's loading view (BaseActivity's own field). */
    static int loading(BaseActivity activity) throws Exception {
        // loadingView is declared on BaseActivity itself, and getDeclaredField on the subclass
        // would not find it.
        Field field = BaseActivity.class.getDeclaredField("loadingView");
        field.setAccessible(true);
        return ((View) field.get(activity)).getVisibility();
    }

    static int count(ListView list) {
        // The ListView's adapter is a wrapper, so the count comes from the wrapped adapter and
        // leaves out any header or footer rows the wrapper adds.
        return ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Picks a date in the form's date picker as a user does. */
    static void pickDate(BaseServiceFragment form, int year, int month, int day) {
        form.getView().findViewById(R.id.shoot_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a 0-based month, so month 0 comes out as 01 in the submitted
        // appointDate.
        dialog.updateDate(year, month, day);
        // Only the positive button applies the picked date to the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Async.settle();
    }

    /**
     * Gives null when no tab with that tag has been added yet; the cast assumes every tab is a
     * BaseServiceFragment.
     */
    static BaseServiceFragment tab(FragmentActivity detail, String tag) {
        return (BaseServiceFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void set(BaseServiceFragment form, int id, String text) {
        ((TextView) form.getView().findViewById(id)).setText(text);
    }

    @Test
    public void listCasesPricesAndBooking() throws Exception {
        // Registers a new user and saves it as the logged-in user before the list loads.
        MyApplication.saveUserInfo(TestBackend.register("13800120041", "123456"));
        Intent intent = new Intent(MyApplication.getInstance(), ShootServiceActivity.class);
        ShootServiceActivity list = Robolectric.buildActivity(ShootServiceActivity.class, intent).setup().get();
        Async.settle();
        // The backend serves two services, and the loading view must be hidden once they are
        // loaded.
        assertEquals(2, count(rows(list)));
        assertEquals(View.GONE, loading(list));

        // Row position 1 with a null view; the intent it records opens the detail screen, whose
        // title the test expects to be 摄影棚.
        rows(list).performItemClick(null, 1, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        ShootServiceDetailActivity detail = Robolectric.buildActivity(ShootServiceDetailActivity.class, detailIntent).setup().get();
        Async.settle();
        assertEquals("摄影棚", ((TextView) detail.findViewById(R.id.middle_title)).getText().toString());
        // The detail screen opens on its cases tab; tab2 is the button that switches to prices.
        SimpleServiceFragment cases = (SimpleServiceFragment) tab(detail, "作品案例");
        assertEquals("拍摄价格", cases.tab2.getText().toString());
        assertEquals(2, cases.adapter.getCount());

        // a tap on a case opens the viewer at that photo
        // the grid counts the header row's three cells first
        ((PullToRefreshGridView) cases.getView().findViewById(R.id.mGridView)).getRefreshableView().performItemClick(null, 3 + 1, 0);
        // Position 3 + 1 is the second case, so the viewer opens at index 1 of its two pages.
        Intent albumIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SceneAlbumDetailActivity.class.getName(), albumIntent.getComponent().getClassName());
        SceneAlbumDetailActivity album = Robolectric.buildActivity(SceneAlbumDetailActivity.class, albumIntent).setup().get();
        ViewPager pager = album.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Tapping a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(album.isFinishing());

        cases.tab2.performClick();
        Async.settle();
        PriceFragment prices = (PriceFragment) tab(detail, "拍摄价格");
        assertEquals(2, prices.adapter.getCount());
        // Switching to prices hides the cases fragment instead of removing it.
        assertTrue(cases.isHidden());

        // tab3 adds the booking form, which for this service is a ShootFragment.
        prices.tab3.performClick();
        Async.settle();
        BaseServiceFragment form = tab(detail, "我要预约");
        assertTrue(form instanceof ShootFragment);
        pickDate(form, 2027, 0, 15);
        set(form, R.id.photo_content, "服装");
        set(form, R.id.photo_scene, "室内");
        set(form, R.id.pay_type, "按件");
        set(form, R.id.shoot_type, "平拍");
        set(form, R.id.style, "日系");
        set(form, R.id.shoot_address, "北京 朝阳");
        set(form, R.id.shoot_number, "20");
        // A successful submit shows a toast and closes the detail screen.
        form.getView().findViewById(R.id.submit_btn).performClick();
        Async.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JsonObject apply = TestBackend.list("serviceApplies").get(0).getAsJsonObject();
        // serviceId and appointType are not typed into the form: 11 comes with the service tapped
        // on the list, and appointType is 1 here, while the schedule test books with 0.
        assertEquals("11", apply.get("serviceId").getAsString());
        assertEquals("1", apply.get("appointType").getAsString());
        assertEquals("2027-01-15", apply.get("appointDate").getAsString());
        assertEquals("服装", apply.get("shootContent").getAsString());
        assertEquals("室内", apply.get("shootScene").getAsString());
        // The pay_type field is sent as priceWork.
        assertEquals("按件", apply.get("priceWork").getAsString());
        assertEquals("平拍", apply.get("shootMode").getAsString());
        assertEquals("日系", apply.get("shootStyle").getAsString());
        assertEquals("北京 朝阳", apply.get("shootLocation").getAsString());
        assertEquals("20", apply.get("shootNumber").getAsString());
    }
}
