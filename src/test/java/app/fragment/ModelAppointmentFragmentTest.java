/*
 * Covers booking Mia, user 2, from the 约拍 tab of her detail page. The main test first sets backend
 * state: Mia gives today schedule status 2, and a new user registers, submits photographer
 * certification and is approved. It then walks the form: the calendar cell status, month paging,
 * each validation toast in turn, the address picker filling the last shooting place, and the
 * number dialog. Finally it reads the stored appointment back through Mia's own query. The second
 * test has a model submit and expects a refusal with nothing stored.
 */
package app.fragment;

import static com.syravel.android.app.activity.ModelDetailActivityTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.ModelDetailActivityTest;
import com.syravel.android.app.bean.DistrictBean;
import com.syravel.android.app.bean.UserInfoBean;
import com.syravel.android.app.view.calendar.CalendarCellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import app.util2.DistrictManager;
import kankan.wheel.widget.WheelView;
import testsupport.Async;
import testsupport.TestBackend;

/** Booking a model from the 约拍 tab. */
@RunWith(RobolectricTestRunner.class)
public class ModelAppointmentFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    /**
     * Tab index 3 is 约拍, and the fragment is looked up by that title as its tag.
     */
    static ModelAppointmentFragment openBooking(ModelDetailActivity activity) {
        ModelDetailActivityTest.tab(activity, 3);
        return (ModelAppointmentFragment) activity.getSupportFragmentManager().findFragmentByTag("约拍");
    }

    /**
     * Clicks the property_value text of the cell at the given index within a choice group. The
     * choices are content, pay type and shooting place.
     */
    static void pick(ModelAppointmentFragment booking, int groupId, int index) {
        android.view.ViewGroup group = booking.getView().findViewById(groupId);
        group.getChildAt(index).findViewById(R.id.property_value).performClick();
    }

    /**
     * The cell's status field is private, so it is read by reflection as an int.
     */
    static int status(CalendarCellView cell) throws Exception {
        Field f = CalendarCellView.class.getDeclaredField("status");
        f.setAccessible(true);
        return f.getInt(cell);
    }

    @Test
    public void bookingFormSubmitsAndTheModelSeesIt() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, and the
        // string has to equal getThisCellDateStr exactly for the loop below to find today's cell.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        UserInfoBean mia = TestBackend.login("13900000002", "123456");
        // Mia sets status 2 for today, which is the value the booking calendar must show for that
        // cell.
        TestBackend.api(mia.token, "setScheduleSetting.htm?scheduleDate=" + today + "&status=2");
        UserInfoBean me = TestBackend.register("13800000871", "123456");
        // Certification followed by approval lets the new account book. modelsCannotBook shows
        // that an account without it is refused.
        TestBackend.api(me.token, "submitPhotoMakerCertification.htm?companyName=c&phone=1&wangwang=w&wechat=c&realname=r&address=a");
        TestBackend.approve(me.userId, 3);
        // The login made after approval is saved, not the earlier register result, so the stored
        // user is read after the approval.
        MyApplication.saveUserInfo(TestBackend.login("13800000871", "123456"));

        ModelDetailActivity activity = ModelDetailActivityTest.open("2", "Mia");
        ModelAppointmentFragment booking = openBooking(activity);
        // Only the cell dated today is checked. If no cell matches, the loop asserts nothing.
        for (CalendarCellView cell : booking.calendarView.getCalendarCells()) {
            if (cell.getThisCellDateStr().equals(today)) {
                assertEquals(2, status(cell));
            }
        }
        TextView month = booking.getView().findViewById(R.id.monthText);
        String thisMonth = month.getText().toString();
        // Paging a month forward and back loads asynchronously, so the test settles after each
        // click before comparing the month label.
        booking.getView().findViewById(R.id.rightBtn).performClick();
        Async.settle();
        assertTrue(!thisMonth.equals(month.getText().toString()));
        booking.getView().findViewById(R.id.leftBtn).performClick();
        Async.settle();
        assertEquals(thisMonth, month.getText().toString());

        // An empty form is rejected first for its missing shooting place.
        booking.getView().findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择拍摄地点", ShadowToast.getTextOfLatestToast());

        // Content cells 0 and 1 are later stored as "毛衫,皮草", joined by a comma in that order.
        pick(booking, R.id.photo_content, 0);
        pick(booking, R.id.photo_content, 1);
        // Pay type cell 0 is stored as 按件.
        pick(booking, R.id.pay_type, 0);
        // the address picker's choice becomes the last (其它) shooting place
        booking.getView().findViewById(R.id.shoot_address).performClick();
        ArrayList<DistrictBean> provinces = DistrictManager.getInstance(activity).getDistrictList();
        int beijing = 0;
        int shanghai = 0;
        // Each index keeps the last match and stays 0 if the province is absent.
        for (int i = 0; i < provinces.size(); i++) {
            beijing = "北京市".equals(provinces.get(i).text) ? i : beijing;
            shanghai = "上海市".equals(provinces.get(i).text) ? i : shanghai;
        }
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Beijing and Shanghai both have one city at index 0: the city must still follow the province
        int start = 0;
        // Steps past both province indices, so the first setCurrentItem really moves the wheel
        // from a third province. If Beijing is 0 and Shanghai 1, start becomes 2.
        while (start == beijing || start == shanghai) {
            start++;
        }
        ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(start);
        ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(beijing);
        ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(shanghai);
        // The address is confirmed after the wheel ends on Shanghai.
        picker.findViewById(R.id.okBtn).performClick();
        android.view.ViewGroup places = booking.getView().findViewById(R.id.shoot_address);
        TextView other = places.getChildAt(places.getChildCount() - 1).findViewById(R.id.property_value);
        // The text must begin with Shanghai's province and then its city, not a city left over
        // from Beijing. The text itself is the failure message.
        assertTrue(other.getText().toString(), other.getText().toString().startsWith("上海市上海市"));
        // The picked address also selects that last cell, marked by its Boolean TRUE tag.
        assertEquals(Boolean.TRUE, places.getChildAt(places.getChildCount() - 1).getTag());

        booking.getView().findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择拍摄数量", ShadowToast.getTextOfLatestToast());
        booking.getView().findViewById(R.id.shoot_number).performClick();
        android.app.Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.sendEdit)).setText("3");
        // The number dialog's edit text holds "3", and 确定 writes it into shootNumberView.
        clickButton(number, "确定");
        assertEquals("3", booking.shootNumberView.getText().toString());

        booking.getView().findViewById(R.id.submit_btn).performClick();
        Async.settle();
        assertEquals("提交成功\n请留意“我的订单”！", ShadowToast.getTextOfLatestToast());
        // Mia's pending appointments for today are queried with a page size of 9999, so every
        // match comes back in one page.
        JsonArray pending = TestBackend.api(mia.token, "queryAppointList.htm?userId=2&queryType=1&appointType=0&queryStatus=0&appointDate="
                + today + "&pageIndex=1&&pageSize=9999").getAsJsonArray("data");
        assertEquals(1, pending.size());
        JsonObject booked = pending.get(0).getAsJsonObject();
        // Each stored field matches what the form sent: the booker, the joined content, the pay
        // type, the picked place and the number.
        assertEquals(me.userId, booked.get("userId").getAsString());
        assertEquals("毛衫,皮草", booked.get("shootContent").getAsString());
        assertEquals("按件", booked.get("pieceWork").getAsString());
        assertEquals(other.getText().toString(), booked.get("shootLocation").getAsString());
        assertEquals(3, booked.get("shootNumber").getAsInt());
    }

    @Test
    public void modelsCannotBook() {
        // Lily's account is used here; it is a model account, and models are refused by the
        // booking form.
        MyApplication.saveUserInfo(TestBackend.login("13900000001", "123456"));
        ModelDetailActivity activity = ModelDetailActivityTest.open("2", "Mia");
        ModelAppointmentFragment booking = openBooking(activity);
        booking.getView().findViewById(R.id.submit_btn).performClick();
        assertEquals("您不是电商或者摄影机构，无法约拍", ShadowToast.getTextOfLatestToast());
        // No appointment row exists, so the refusal happened before any request was sent.
        assertEquals(0, TestBackend.list("appointments").size());
    }
}
