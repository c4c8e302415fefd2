/*
 * Robolectric tests for the model certification form. setUp registers and logs in a fresh user,
 * and open() reaches the form through the 认证 menu. Shared helpers set the measurement wheels by
 * index, pick an address in the district dialog and count the user's stored photos by type;
 * AuthNewModelActivityTest reuses them. The tests submit a full form and check the stored records,
 * check that validation stops an incomplete form before anything is uploaded, and check the dialog
 * the form shows on opening for each stored state.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.DistrictBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.util2.DistrictManager;
import kankan.wheel.widget.WheelView;
import testsupport.Async;
import testsupport.TestBackend;

/** Model certification with wheels, address, 9 body and 2 ID photos; and the state check on opening. */
@RunWith(RobolectricTestRunner.class)
public class AuthModelActivityTest {

    /**
     * Nine body photo slots in on-screen order; the new-model form fills only the first six.
     */
    static final int[] BODY = {R.id.auth_model_img_1, R.id.auth_model_img_2, R.id.auth_model_img_3, R.id.auth_model_img_4,
            R.id.auth_model_img_5, R.id.auth_model_img_6, R.id.auth_model_img_7, R.id.auth_model_img_8, R.id.auth_model_img_9};

    UserInfoBean me;

    @Before
    public void setUp() {
        TestBackend.reset();
        me = TestBackend.register("13800001301", "123456");
        OrdersAuthSupport.login(me);
    }

    /**
     * Returns null when the menu shows a dialog instead of the form, as AuthActivityTest checks.
     */
    static AuthModelActivity open() {
        return OrdersAuthSupport.openFromAuthMenu(AuthActivityTest.open(), R.id.auth_model, AuthModelActivity.class);
    }

    /** Fills the measurements on their wheels (height 170, weight 50, shoes 38, 90/60/90, cup 80C, shoulder 40). */
    static void fillMeasurements(BaseAuthActivity a, boolean withCup) {
        // Arguments are wheel indexes, not values: index 90 gives the height of 170 asserted
        // later.
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_height, 90);
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_weight, 40);
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_shoesCode, 26);
        // The same index 30 gives 90 for bust and 60 for waist, so each wheel has its own range;
        // hip index 60 gives 90, which makes "90,60,90".
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_b, 30);
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_w, 30);
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_h, 60);
        if (withCup) {
            // The cup picker has two wheels, and indexes 2 and 2 give "80C".
            OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_cup, 2, 2);
        }
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_shoulderBreadth, 25);
    }

    /** Picks an address on the model screen and taps 确定; returns the expected address. */
    static String pickAddress(BaseAuthActivity a) {
        // Clicking the field opens the district picker, which the activity keeps in its dialog
        // field.
        OrdersAuthSupport.click(a, R.id.auth_model_address);
        DistrictBean[] picked = pickAddress(a, a.dialog);
        // The expected text is province, city and district joined with no separator, as the field
        // shows it.
        return picked[0].text + picked[1].text + picked[2].text;
    }

    /**
     * Turns the province wheel to a one-city province, then to another one (no city or district event
     * fires), taps 确定; returns the province, city and district that must be chosen.
     */
    static DistrictBean[] pickAddress(BaseAuthActivity a, Dialog picker) {
        ArrayList<DistrictBean> provinces = DistrictManager.getInstance(a).getDistrictList();
        // p starts at 0 and is raised before each check, so index 0 is never used; fewer than two
        // one-city provinces after it would throw IndexOutOfBoundsException.
        int p = 0;
        // p is not reset between turns, so the second search carries on past the first match and
        // lands on a different province.
        for (int turn = 0; turn < 2; turn++) {
            do {
                p++;
            } while (provinces.get(p).getList().size() != 1);
            ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(p);
        }
        picker.findViewById(R.id.okBtn).performClick();
        DistrictBean city = provinces.get(p).getList().get(0);
        // The expected district is the one at index size/2 of the only city, for example index 2
        // of 5 districts.
        return new DistrictBean[] {provinces.get(p), city, city.getList().get(city.getList().size() / 2)};
    }

    /**
     * Throws if the record lacks the field, so a missing field fails the test.
     */
    static String field(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    /** The user's saved photos of the type. */
    int photos(int photoType) {
        // Counts records across all users, keeping only those with this user's id and the given
        // photoType.
        int n = 0;
        for (int i = 0; i < TestBackend.list("photos").size(); i++) {
            JsonObject p = TestBackend.list("photos").get(i).getAsJsonObject();
            n += field(p, "userId").equals(me.userId) && p.get("photoType").getAsInt() == photoType ? 1 : 0;
        }
        return n;
    }

    @Test
    public void certifiesAsModelThenReadsAsSubmitted() throws Exception {
        AuthModelActivity a = open();
        assertEquals("模特认证", OrdersAuthSupport.text(a, R.id.middle_title));
        fillMeasurements(a, true);
        assertEquals("170", OrdersAuthSupport.text(a, R.id.auth_model_height));
        assertEquals("80C", OrdersAuthSupport.text(a, R.id.auth_model_cup));
        String address = pickAddress(a);
        assertEquals(address, OrdersAuthSupport.text(a, R.id.auth_model_address));
        OrdersAuthSupport.click(a, R.id.auth_model_jobState);
        OrdersAuthSupport.tapDialogButton("全职");
        assertEquals("全职", OrdersAuthSupport.text(a, R.id.auth_model_jobState));

        // one body photo from the camera, big enough to be compressed first
        ImageView first = a.findViewById(R.id.auth_model_img_1);
        // The old background is saved first so the wait below can tell when the compressed photo
        // has been set.
        Object before = first.getBackground();
        OrdersAuthSupport.takeWithCamera(a, R.id.auth_model_img_1, 1200 * 1024);
        assertTrue(Async.until(() -> first.getBackground() != before));
        // Starts at 1 because the camera already filled the first slot.
        for (int i = 1; i < BODY.length; i++) {
            OrdersAuthSupport.pickFromGallery(a, BODY[i], OrdersAuthSupport.photo(2048));
        }
        OrdersAuthSupport.pickFromGallery(a, R.id.auth_model_img_id_1, OrdersAuthSupport.photo(2048));
        OrdersAuthSupport.pickFromGallery(a, R.id.auth_model_img_id_2, OrdersAuthSupport.photo(2048));

        OrdersAuthSupport.click(a, R.id.auth_model_submit);
        // Uploads and submission run in the background, so the test waits for the screen to
        // finish.
        assertTrue(Async.until(a::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The nine body photos are stored as type 2 and the two ID photos as type 4.
        assertEquals(9, photos(2));
        assertEquals(2, photos(4));
        JsonArray certs = TestBackend.list("certifications");
        assertEquals(1, certs.size());
        JsonObject c = certs.get(0).getAsJsonObject();
        assertEquals("1", field(c, "authType"));
        assertEquals("170", field(c, "height"));
        assertEquals("90,60,90", field(c, "bwh"));
        assertEquals("80C", field(c, "cup"));
        // "全职" is stored as jobState "2"; the new-model test shows "兼职" stored as "1".
        assertEquals("2", field(c, "jobState"));
        assertEquals(address, field(c, "workAddress"));

        // opened again, the screen reads the state from the server and closes on 确定
        AuthModelActivity again = Robolectric.buildActivity(AuthModelActivity.class,
                new Intent(MyApplication.getInstance(), AuthModelActivity.class)).setup().get();
        // Started directly rather than through the menu, so the form's own state check shows the
        // dialog and stores isPass "1" for the user.
        Async.settle();
        assertEquals("你已经提交过模特认证", AuthActivityTest.dialogTitle());
        assertEquals("1", MyApplication.loadUserInfo().isPass);
        OrdersAuthSupport.tapDialogButton("确定");
        assertTrue(again.isFinishing());
    }

    @Test
    public void missingFieldsAndTooFewPhotosStopTheSubmission() {
        AuthModelActivity a = open();
        OrdersAuthSupport.click(a, R.id.auth_model_submit);
        // Checks run in order: height first, then the cup, which fillMeasurements(a, false) leaves
        // empty, then the photos.
        assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
        fillMeasurements(a, false);
        OrdersAuthSupport.click(a, R.id.auth_model_submit);
        assertEquals("请输入罩杯", ShadowToast.getTextOfLatestToast());
        // Indexes 0 and 0 give any valid cup, enough to pass the cup check.
        OrdersAuthSupport.pickOnWheels(a, R.id.auth_model_cup, 0, 0);
        // Eight of the nine body photos; the count check fails before any upload, so no photo is
        // stored.
        for (int i = 0; i < BODY.length - 1; i++) {
            OrdersAuthSupport.pickFromGallery(a, BODY[i], OrdersAuthSupport.photo(1024));
        }
        OrdersAuthSupport.click(a, R.id.auth_model_submit);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, photos(2));
        assertEquals(0, TestBackend.list("certifications").size());
    }

    @Test
    public void openingTellsAnApprovedOrNewModelRequest() {
        // A new-model request stored through the API with authType=4 makes the opening check show
        // the new-model message.
        TestBackend.api(me.token, "submitModelCertification.htm?authType=4&height=1");
        AuthModelActivity a = open();
        assertEquals("你已经提交过新模认证", AuthActivityTest.dialogTitle());

        TestBackend.approve(me.userId, 0);
        a = Robolectric.buildActivity(AuthModelActivity.class,
                new Intent(MyApplication.getInstance(), AuthModelActivity.class)).setup().get();
        // After approval, reopening shows the re-login dialog, and its 确定 closes the form.
        Async.settle();
        assertEquals("审核已通过，请重新登录", AuthActivityTest.dialogTitle());
        OrdersAuthSupport.tapDialogButton("确定");
        assertTrue(a.isFinishing());
    }
}
