/*
 * Robolectric tests for the appointment detail screen, run against the in-process TestBackend.
 * setUp starts from an empty backend, creates an approved model and a registered booker, and books
 * one "portrait" order whose id every test uses. Each test opens the screen through open(), which
 * logs in the viewer, loads the order from the backend as the "bean" extra and then lets the
 * screen's own request finish. Assertions check the screen's views, toasts and result code, and
 * read the stored order back through status().
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.AppointmentBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Async;
import testsupport.TestBackend;

/** The model accepts an order or rejects it with a reason; the list and the booker's view follow. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentDetailActivityTest {

    /**
     * Set again by setUp before each test, so no test sees another's users or order.
     */
    UserInfoBean model;
    UserInfoBean booker;
    String appointId;

    @Before
    public void setUp() {
        // Reset comes first so the backend holds only the one order booked below; status() relies
        // on it being at index 0.
        TestBackend.reset();
        model = OrdersAuthSupport.approved("13800001101", 1);
        booker = TestBackend.register("13800001102", "123456");
        appointId = OrdersAuthSupport.book(booker, model.userId, "portrait");
    }

    /** Opens the detail as the order list does: with the row's bean. */
    static AppointmentDetailActivity open(UserInfoBean viewer, String appointId) {
        OrdersAuthSupport.login(viewer);
        // The bean is fetched with the viewer's token, so the booker and the model each open the
        // screen with the data the server gives them.
        AppointmentBean bean = new Gson().fromJson(
                TestBackend.api(viewer.token, "queryAppointDetail.htm?appointId=" + appointId).get("data"), AppointmentBean.class);
        Intent intent = new Intent(MyApplication.getInstance(), AppointmentDetailActivity.class);
        intent.putExtra("bean", bean);
        // setup() runs the activity through create, start and resume; Async.settle() then waits
        // for the detail request the screen sends on its own.
        AppointmentDetailActivity a = Robolectric.buildActivity(AppointmentDetailActivity.class, intent).setup().get();
        Async.settle();
        return a;
    }

    /**
     * Reads the status of the first stored order, which is the only one while each test books a
     * single order.
     */
    static String status() {
        return TestBackend.list("appointments").get(0).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void modelAcceptsAndTheBookerSeesItTaken() {
        AppointmentDetailActivity seen = open(booker, appointId);
        // While the order is pending, the booker gets no accept or reject buttons and reads the
        // state as "未处理".
        assertEquals(View.GONE, seen.findViewById(R.id.appointment_submit_layout).getVisibility());
        assertEquals("未处理", OrdersAuthSupport.text(seen, R.id.appointment_has_reject));

        AppointmentDetailActivity a = open(model, appointId);
        assertEquals(booker.nickName, OrdersAuthSupport.text(a, R.id.appointment_username));
        assertEquals("拍摄内容  portrait", OrdersAuthSupport.text(a, R.id.appointment_shoot_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.appointment_submit_layout).getVisibility());
        OrdersAuthSupport.click(a, R.id.appointment_submit_btn);
        // Accepting takes a tap on the confirm dialog; only after it does the stored status become
        // "2" and the screen finish with RESULT_OK.
        OrdersAuthSupport.tapDialogButton("确认");
        assertEquals("2", status());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Reopened as the booker, the name field now shows the model, because each viewer sees the
        // other party of the order.
        seen = open(booker, appointId);
        assertEquals(model.nickName, OrdersAuthSupport.text(seen, R.id.appointment_username));
        assertEquals("已接单", OrdersAuthSupport.text(seen, R.id.appointment_has_reject));
        // open() last logged in the booker, so the list loads the booker's orders and finds the
        // one accepted order.
        AppointmentListActivity list = AppointmentListActivityTest.open();
        assertEquals(1, list.adapter.getItems().size());
    }

    @Test
    public void modelRejectsWithAChosenReason() {
        AppointmentDetailActivity a = open(model, appointId);
        OrdersAuthSupport.click(a, R.id.appointment_reject_btn);
        // The reason is read from the same string resource the dialog option uses, so it can be
        // compared with the stored refusalReason.
        String reason = a.getString(R.string.reject_reason_2);
        // Choosing a reason in the dialog sends the rejection without a further confirm; settle()
        // waits for that request.
        OrdersAuthSupport.latestDialog().findViewById(R.id.reject_2).performClick();
        Async.settle();
        assertEquals("3", status());
        assertEquals(reason, TestBackend.list("appointments").get(0).getAsJsonObject().get("refusalReason").getAsString());
        assertTrue(a.isFinishing());

        AppointmentDetailActivity seen = open(booker, appointId);
        assertEquals("已拒绝", OrdersAuthSupport.text(seen, R.id.appointment_has_reject));
        assertEquals("拒绝原因：" + reason, OrdersAuthSupport.text(seen, R.id.appointment_reject_reason));
    }

    @Test
    public void anOrderGoneFromTheServerKeepsTheListRowAndItsAvatarOpensTheBooker() {
        OrdersAuthSupport.login(model);
        Intent intent = new Intent(MyApplication.getInstance(), AppointmentDetailActivity.class);
        // The bean is fetched while the order still exists; the reset below then makes the
        // screen's own reload fail.
        intent.putExtra("bean", new Gson().fromJson(
                TestBackend.api(model.token, "queryAppointDetail.htm?appointId=" + appointId).get("data"), AppointmentBean.class));
        TestBackend.reset(); // the server now answers 预约不存在
        AppointmentDetailActivity a = Robolectric.buildActivity(AppointmentDetailActivity.class, intent).setup().get();
        Async.settle();
        // The fields still come from the intent's bean after the failed reload.
        assertEquals("拍摄内容  portrait", OrdersAuthSupport.text(a, R.id.appointment_shoot_content));
        OrdersAuthSupport.click(a, R.id.appointment_avatar);
        // The booker's id comes from the bean, since the backend no longer knows the booker after
        // the reset.
        assertEquals(booker.userId, shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void aRefusedAuditKeepsTheScreenAndShowsTheServerMessage() {
        // A second approved model who was not booked; the server refuses the action, the screen
        // stays open and the order stays at "0".
        UserInfoBean other = OrdersAuthSupport.approved("13800001103", 1);
        AppointmentDetailActivity a = open(other, appointId);
        OrdersAuthSupport.click(a, R.id.appointment_submit_btn);
        OrdersAuthSupport.tapDialogButton("确认");
        assertEquals("无权处理该预约", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("0", status());
    }
}
