/*
 * Drives the model's schedule screen under Robolectric against TestBackend: each test logs in as
 * lily, opens ModelDetailAppointmentActivity and reads the ScheduleFragment it holds under the tag
 * 档期. Bookings, schedule settings and memos are seeded or checked through TestBackend.api and
 * TestBackend.list. Taps on the fragment's views are followed by Async.settle so that queued loads
 * finish before the assertions run. Calendar cells are found by their date string, and their
 * private counters (status, appointmentStatus, memoStatus) are read by reflection. Memo edits run
 * a real MemoActivity and hand its result back to the host, as startActivityForResult does on a
 * device.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.AppointmentDetailActivity;
import com.syravel.android.app.activity.MemoActivity;
import com.syravel.android.app.activity.ModelDetailAppointmentActivity;
import com.syravel.android.app.activity.ModelHomePageActivity;
import com.syravel.android.app.bean.AppointmentBean;
import com.syravel.android.app.bean.UserInfoBean;
import com.syravel.android.app.view.calendar.CalendarCellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import testsupport.Async;
import testsupport.TestBackend;

/** The model's schedule (档期 tab) and the memos of a day. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {
    /**
     * Logged in and saved as the app's user in setUp; its token authorizes the audit and schedule
     * calls the tests send straight to the backend.
     */
    private UserInfoBean lily;
    /**
     * Set by open(); the tests read started activities from it and feed results back through it,
     * so open() must run before any of that.
     */
    private ModelDetailAppointmentActivity host;

    @Before
    public void setUp() {
        // Resets the backend before logging in, so data from one test never reaches the next.
        TestBackend.reset();
        lily = TestBackend.login("13900000001", "123456");
        // Stores lily where the app reads its current user, so every screen opened afterwards acts
        // as her.
        MyApplication.saveUserInfo(lily);
    }

    /**
     * Builds a new host on each call and reassigns host; settling lets the fragment's first loads
     * finish before it is returned, and findFragmentByTag gives null if no fragment has the tag.
     */
    private ScheduleFragment open() {
        host = Robolectric.buildActivity(ModelDetailAppointmentActivity.class).setup().get();
        Async.settle();
        return (ScheduleFragment) host.getSupportFragmentManager().findFragmentByTag("档期");
    }

    /**
     * Calendar.MONTH is 0-based, so month index 2 prints as 3; nothing is zero-padded (…-3-5, not
     * …-03-05), and this must match the cells' own date strings for cell() to find them.
     */
    static String date(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Linear search over the cells the calendar currently shows; a date outside that grid fails
     * the test instead of returning null.
     */
    static CalendarCellView cell(ScheduleFragment f, String date) {
        for (CalendarCellView c : f.cv.getCalendarCells()) {
            if (c.getThisCellDateStr().equals(date)) {
                return c;
            }
        }
        throw new AssertionError("no cell " + date);
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field inherited from a
     * superclass is not found and the test fails with AssertionError.
     */
    static int field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the dialog's button with the text. */
    public static void clickButton(Dialog dialog, String text) {
        // find returns null when no Button has the text, so a wrong label fails here with a
        // NullPointerException; settling lets the click's async work complete.
        find(dialog.getWindow().getDecorView(), text).performClick();
        Async.settle();
    }

    /**
     * Depth-first search for a Button whose text matches exactly; the first match in child order
     * wins, and hidden views are searched as well.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = find(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Books user id 1 on the given day as `from` and returns the new appointId; shootNumber=3 is
     * what the pending row later shows as 3件.
     */
    private String book(UserInfoBean from, String day) {
        return TestBackend.api(from.token, "submitAppointment.htm?userId=" + from.userId + "&toUserId=1&appointType=0&appointDate=" + day
                + "&shootContent=outdoor&shootScene=&pieceWork=0&shootMode=&shootStyle=&shootLocation=park&shootNumber=3")
                .getAsJsonObject("data").get("appointId").getAsString();
    }

    /**
     * The cast assumes the id names a LinearLayout inside the fragment's root view; the tests use
     * it for the pending and finished booking lists.
     */
    private static LinearLayout layout(ScheduleFragment f, int id) {
        return (LinearLayout) f.rootView.findViewById(id);
    }

    /**
     * Seeds two bookings for today from mia, accepts one of them and puts status 3 on the 15th of
     * next month, all before opening the screen, so the first load already shows them.
     */
    @Test
    public void calendarStatusMonthsAndAppointments() {
        String today = date(Calendar.getInstance());
        UserInfoBean mia = TestBackend.login("13900000002", "123456");
        book(mia, today);
        String taken = book(mia, today);
        TestBackend.api(lily.token, "auditAppointment.htm?appointId=" + taken + "&action=0&refusalReason=");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 15);
        next.add(Calendar.MONTH, 1);
        // Day 15 is set before adding a month, so the step can never land on a month-end that
        // would have to be clamped; this status is checked after stepping to next month.
        TestBackend.api(lily.token, "setScheduleSetting.htm?scheduleDate=" + date(next) + "&status=3");

        ScheduleFragment f = open();
        TextView month = (TextView) f.rootView.findViewById(R.id.monthText);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), month.getText().toString());
        // two bookings today mark the day; one is pending, the accepted one is listed as finished
        assertEquals(2, field(cell(f, today), "appointmentStatus"));
        LinearLayout pending = layout(f, R.id.order_layout);
        // Only the still-pending booking is listed here; the accepted one goes to
        // order_finish_layout.
        assertEquals(1, pending.getChildCount());
        // The row shows the booker's id, 2, and her shootNumber 3 with the 件 suffix.
        assertEquals("2", ((TextView) pending.getChildAt(0).findViewById(R.id.appointment_userid)).getText().toString());
        assertEquals("3件", ((TextView) pending.getChildAt(0).findViewById(R.id.appointment_shoot_number)).getText().toString());
        LinearLayout finished = layout(f, R.id.order_finish_layout);
        assertEquals(1, finished.getChildCount());
        assertEquals("已接", ((TextView) finished.getChildAt(0).findViewById(R.id.appointment_status)).getText().toString());

        // set today's status: 已满
        f.rootView.findViewById(R.id.set_status).performClick();
        // Picks appointment_full in the dialog that set_status opened; afterwards the test expects
        // cell status 2 and a second schedule record for today.
        ShadowDialog.getLatestDialog().findViewById(R.id.appointment_full).performClick();
        Async.settle();
        assertEquals(2, field(cell(f, today), "status"));
        JsonArray schedules = TestBackend.list("schedules");
        // Two records: the one seeded for next month and today's, which is at index 1 because it
        // was stored second.
        assertEquals(2, schedules.size());
        assertEquals(today, schedules.get(1).getAsJsonObject().get("scheduleDate").getAsString());
        assertEquals(2, schedules.get(1).getAsJsonObject().get("status").getAsInt());

        // a pending booking opens its order; once handled there, both lists reload
        pending.getChildAt(0).performClick();
        // The pending row starts AppointmentDetailActivity for a result, with the booking in the
        // bean extra; the test plays that screen's part by auditing through the API and returning
        // RESULT_OK.
        ShadowActivity.IntentForResult order = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AppointmentDetailActivity.class.getName(), order.intent.getComponent().getClassName());
        AppointmentBean bean = (AppointmentBean) order.intent.getSerializableExtra("bean");
        // action=1 with a refusalReason handles the booking, so it no longer counts as pending
        // once the lists reload.
        TestBackend.api(lily.token, "auditAppointment.htm?appointId=" + bean.appointId + "&action=1&refusalReason=busy");
        shadowOf(host).receiveResult(order.intent, Activity.RESULT_OK, new Intent().putExtra("bean", bean));
        Async.settle();
        // The finished list then holds both bookings plus one separator view, hence three
        // children.
        assertEquals(View.GONE, pending.getVisibility());
        // two rows and the line between them
        assertEquals(3, finished.getChildCount());

        // another day: its own (empty) lists
        next.add(Calendar.MONTH, -1);
        // Day 1, or day 2 when today is the 1st, so the clicked cell in the current month is never
        // today and has no bookings.
        next.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        // Selecting the day reloads both lists for it; with nothing booked they are hidden.
        cell(f, date(next)).performItemClick();
        Async.settle();
        assertEquals(View.GONE, finished.getVisibility());

        // next month shows its holiday; the steps stop at January of last year
        f.rootView.findViewById(R.id.rightBtn).performClick();
        Async.settle();
        next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1), month.getText().toString());
        next.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals(3, field(cell(f, date(next)), "status"));
        // From next month, January of last year is at most 24 steps back, so 40 clicks always
        // reach that limit and check that the extra clicks move the calendar no further.
        for (int i = 0; i < 40; i++) {
            f.rootView.findViewById(R.id.leftBtn).performClick();
        }
        Async.settle();
        assertEquals((now.get(Calendar.YEAR) - 1) + "-1", month.getText().toString());
    }

    /**
     * Builds MemoActivity from the intent the fragment started, so it gets the same extras it
     * would get on a device.
     */
    private MemoActivity memoScreen(Intent intent) {
        MemoActivity memo = Robolectric.buildActivity(MemoActivity.class, intent).setup().get();
        Async.settle();
        return memo;
    }

    /**
     * Types, taps save, asserts that the screen finished, then passes its result code and intent
     * back to host; a save that does not finish fails the assertTrue.
     */
    private void save(ShadowActivity.IntentForResult request, String text) {
        MemoActivity memo = memoScreen(request.intent);
        ((EditText) memo.findViewById(R.id.memo_input)).setText(text);
        memo.findViewById(R.id.right_title).performClick();
        Async.settle();
        assertTrue(memo.isFinishing());
        // Without this hand-back the fragment would never hear of the save and would not reload
        // its memo list or the cell marks.
        shadowOf(host).receiveResult(request.intent, shadowOf(memo).getResultCode(), shadowOf(memo).getResultIntent());
        Async.settle();
    }

    /**
     * Text of the i-th memo row; the tests count one row per memo in memoLayout.
     */
    private static String row(ScheduleFragment f, int i) {
        return ((TextView) f.memoLayout.getChildAt(i).findViewById(R.id.memo_message)).getText().toString();
    }

    /**
     * Walks today's memos through their whole life: an empty save is refused, adds and edits
     * update the list and the cell's memoStatus, deletes remove both, and a newly opened screen
     * reads the marks back from the server.
     */
    @Test
    public void memosAddEditDeleteAndMarks() {
        ScheduleFragment f = open();
        String today = date(Calendar.getInstance());
        // No memos yet, so the memo list starts hidden.
        assertEquals(View.GONE, f.memoLayout.getVisibility());

        f.rootView.findViewById(R.id.write_memo).performClick();
        ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
        // The write button passes the selected day, today by default, as recordDate.
        assertEquals(today, add.intent.getStringExtra("recordDate"));
        MemoActivity empty = memoScreen(add.intent);
        // Saving with no text only shows a toast; the screen stays open.
        empty.findViewById(R.id.right_title).performClick();
        assertEquals("请输入信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // The & and # check that the text arrives on the server exactly as typed.
        save(add, "买花 & 拍照 #1");
        assertEquals("增加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("买花 & 拍照 #1", TestBackend.list("memos").get(0).getAsJsonObject().get("memo").getAsString());
        assertEquals(1, f.memoLayout.getChildCount());
        // memoStatus counts the day's memos: 1 after the first save, 2 after the second.
        assertEquals(1, field(cell(f, today), "memoStatus"));
        f.rootView.findViewById(R.id.write_memo).performClick();
        save(shadowOf(host).getNextStartedActivityForResult(), "second");
        assertEquals(2, field(cell(f, today), "memoStatus"));

        // edit the second memo
        f.memoLayout.getChildAt(1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("second", edit.intent.getStringExtra("memo"));
        save(edit, "second, later");
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("second, later", row(f, 1));

        // delete the first: it stays gone after the next edit, and the day keeps one mark
        f.memoLayout.getChildAt(0).performLongClick();
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestBackend.list("memos").size());
        assertEquals(1, f.memoLayout.getChildCount());
        assertEquals(1, field(cell(f, today), "memoStatus"));
        // Editing the remaining memo must not bring back the deleted one, so the list keeps
        // exactly one row.
        f.memoLayout.getChildAt(0).performClick();
        save(shadowOf(host).getNextStartedActivityForResult(), "only");
        assertEquals(1, f.memoLayout.getChildCount());
        assertEquals("only", row(f, 0));

        f.memoLayout.getChildAt(0).performLongClick();
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        // With no memos left the list hides and the day's mark drops back to 0.
        assertEquals(View.GONE, f.memoLayout.getVisibility());
        assertEquals(0, field(cell(f, today), "memoStatus"));

        // a fresh screen reads the marks of the month from the server
        f.rootView.findViewById(R.id.write_memo).performClick();
        save(shadowOf(host).getNextStartedActivityForResult(), "again");
        // open() builds a new host and fragment, so the mark and row can only come from the
        // server's data, not from the earlier fragment.
        ScheduleFragment again = open();
        assertEquals(1, field(cell(again, today), "memoStatus"));
        assertEquals("again", row(again, 0));
    }

    /**
     * Opens the model's home page through BlogFragmentTest's helpers and switches to tab 3; the
     * fragment tagged 我的档期 must be the visible one, with no right title and a month header equal
     * to the calendar's current month.
     */
    @Test
    public void homePageScheduleTab() {
        ModelHomePageActivity home = BlogFragmentTest.home();
        BlogFragmentTest.tab(home, 3);
        assertEquals("我的档期", BlogFragmentTest.text(home.getWindow().getDecorView(), R.id.middle_title));
        assertEquals(View.GONE, home.findViewById(R.id.right_title).getVisibility());
        ScheduleFragment f = (ScheduleFragment) home.getSupportFragmentManager().findFragmentByTag("我的档期");
        assertTrue(f.isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("我的徽记").isVisible());
        assertEquals(f.cv.getCurrentMonth(), ((TextView) f.rootView.findViewById(R.id.monthText)).getText().toString());
    }

    /**
     * Edits memo id 999, which the server rejects; the screen shows the server's message, stays
     * open and sets no result intent.
     */
    @Test
    public void memoSaveRefusedByServer() {
        open();
        // The id and memo extras make this an edit; the old text is prefilled from memo.
        Intent intent = new Intent(host, MemoActivity.class).putExtra("id", "999").putExtra("memo", "old");
        MemoActivity memo = memoScreen(intent);
        assertEquals("old", ((EditText) memo.findViewById(R.id.memo_input)).getText().toString());
        memo.findViewById(R.id.right_title).performClick();
        Async.settle();
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(memo.isFinishing());
        assertNull(shadowOf(memo).getResultIntent());
    }
}
