package app.fragment;

import static app.fragment.ShootFragmentTest.count;
import static app.fragment.ShootFragmentTest.pickDate;
import static app.fragment.ShootFragmentTest.rows;
import static app.fragment.ShootFragmentTest.set;
import static app.fragment.ShootFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.SceneServiceActivity;
import com.syravel.android.app.activity.SceneServiceDetailActivity;
import com.syravel.android.app.bean.BaseServiceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Async;
import testsupport.TestBackend;

/** Studio services: the list, cases, prices and booking with a date and hours. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        MyApplication.saveUserInfo(TestBackend.register("13800120051", "123456"));
    }

    static SceneServiceDetailActivity detail(Intent intent) {
        SceneServiceDetailActivity detail = Robolectric.buildActivity(SceneServiceDetailActivity.class, intent).setup().get();
        Async.settle();
        return detail;
    }

    @Test
    public void listCasesPricesAndBookingWithDateAndHours() throws Exception {
        Intent intent = new Intent(MyApplication.getInstance(), SceneServiceActivity.class);
        SceneServiceActivity list = Robolectric.buildActivity(SceneServiceActivity.class, intent).setup().get();
        Async.settle();
        assertEquals(1, count(rows(list)));
        assertEquals(View.GONE, ShootFragmentTest.loading(list));

        rows(list).performItemClick(null, 1, 0);
        SceneServiceDetailActivity detail = detail(shadowOf(list).getNextStartedActivity());
        assertEquals("外景基地", ((TextView) detail.findViewById(R.id.middle_title)).getText().toString());
        SimpleServiceFragment cases = (SimpleServiceFragment) tab(detail, "作品案例");
        assertEquals("租棚价格", cases.tab2.getText().toString());
        assertEquals(2, cases.adapter.getCount());
        cases.tab2.performClick();
        Async.settle();
        assertEquals(2, ((PriceFragment) tab(detail, "租棚价格")).adapter.getCount());

        cases.tab3.performClick();
        Async.settle();
        AppointmentFragment form = (AppointmentFragment) tab(detail, "我要预约");
        assertEquals("外景基地", ((TextView) form.getView().findViewById(R.id.shoot_address)).getText().toString());
        pickDate(form, 2027, 2, 8);
        assertEquals("2027-03-08", form.dateView.getText().toString());
        set(form, R.id.shoot_hours, "3");
        form.getView().findViewById(R.id.submit_btn).performClick();
        Async.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JsonObject apply = TestBackend.list("serviceApplies").get(0).getAsJsonObject();
        assertEquals("21", apply.get("serviceId").getAsString());
        assertEquals("2", apply.get("appointType").getAsString());
        assertEquals("2027-03-08", apply.get("appointDate").getAsString());
        assertEquals("外景基地", apply.get("shootLocation").getAsString());
        assertEquals("3", apply.get("shootHours").getAsString());
    }

    @Test
    public void aRefusedBookingShowsTheServersMessageAndStays() {
        BaseServiceBean gone = new BaseServiceBean();
        gone.id = "99";
        gone.name = "已下架";
        Intent intent = new Intent(MyApplication.getInstance(), SceneServiceDetailActivity.class);
        intent.putExtra("bean", gone);
        SceneServiceDetailActivity detail = detail(intent);
        ((SimpleServiceFragment) tab(detail, "作品案例")).tab3.performClick();
        Async.settle();
        AppointmentFragment form = (AppointmentFragment) tab(detail, "我要预约");
        form.getView().findViewById(R.id.submit_btn).performClick();
        Async.settle();
        assertEquals("服务不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, detail.loadingView.getVisibility());
        assertEquals(0, TestBackend.list("serviceApplies").size());
    }
}
