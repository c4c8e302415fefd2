/*
 * Robolectric tests for the order list. open() starts the list with no extras and waits for its
 * first load, and contents() turns the adapter's current items into their shootContent values in
 * adapter order. The single test books three orders, accepts one and refuses one through the
 * backend, logs in as the model and checks that each tab shows only its own order. It then opens a
 * row's detail and switches tabs while another tab is still loading.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.AppointmentBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Async;
import testsupport.TestBackend;

/** My orders, three status tabs, a row opens the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /** Opens the list as the 我的订单 menu item does. */
    static AppointmentListActivity open() {
        Intent intent = new Intent(MyApplication.getInstance(), AppointmentListActivity.class);
        AppointmentListActivity a = Robolectric.buildActivity(AppointmentListActivity.class, intent).setup().get();
        Async.settle();
        return a;
    }

    /**
     * Every adapter item is cast to AppointmentBean; a different item type would throw
     * ClassCastException.
     */
    static List<String> contents(AppointmentListActivity a) {
        List<String> out = new ArrayList<>();
        for (Object o : a.adapter.getItems()) {
            out.add(((AppointmentBean) o).shootContent);
        }
        return out;
    }

    @Test
    public void tabsFilterByStatusAndARowOpensTheDetail() {
        UserInfoBean model = OrdersAuthSupport.approved("13800001001", 1);
        UserInfoBean booker = TestBackend.register("13800001002", "123456");
        String taken = OrdersAuthSupport.book(booker, model.userId, "taken");
        String refused = OrdersAuthSupport.book(booker, model.userId, "refused");
        OrdersAuthSupport.book(booker, model.userId, "pending");
        // action=0 with an empty reason and action=1 with "busy" produce the orders that tab1 and
        // tab2 show below; the third order stays pending and appears on tab3.
        TestBackend.api(model.token, "auditAppointment.htm?appointId=" + taken + "&action=0&refusalReason=");
        TestBackend.api(model.token, "auditAppointment.htm?appointId=" + refused + "&action=1&refusalReason=busy");
        // Login comes after the backend calls so the list loads as the model, who sees all three
        // orders.
        OrdersAuthSupport.login(model);

        AppointmentListActivity a = open();
        assertEquals("我的订单", OrdersAuthSupport.text(a, R.id.middle_title));
        // On opening, the first tab is selected.
        assertEquals(List.of("taken"), contents(a));
        OrdersAuthSupport.click(a, R.id.tab2);
        assertEquals(List.of("refused"), contents(a));
        OrdersAuthSupport.click(a, R.id.tab3);
        assertEquals(List.of("pending"), contents(a));

        // the row shows the booker to the model
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.mListView)).getRefreshableView();
        // populateItems() builds the row views without a layout pass, so texts() and getChildAt()
        // can reach them.
        shadowOf(list).populateItems();
        assertEquals(true, OrdersAuthSupport.texts(list).contains(booker.nickName));
        // the list has the pull-to-refresh header at 0, so the first row is at 1
        list.performItemClick(list.getChildAt(1), 1, 1);
        // tab3 is still selected, so the first row is the "pending" order, passed on as a
        // Serializable "bean" extra.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AppointmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pending", ((AppointmentBean) detail.getSerializableExtra("bean")).shootContent);

        // a tab tapped while another tab still loads shows its own orders
        a.findViewById(R.id.tab2).performClick();
        OrdersAuthSupport.click(a, R.id.tab1);
        assertEquals(List.of("taken"), contents(a));
    }
}
