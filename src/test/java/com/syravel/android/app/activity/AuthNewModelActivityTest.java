/*
 * Robolectric tests for the new-model application, which uses the model form's measurement,
 * address and job fields and the helpers of AuthModelActivityTest. open() starts the form directly
 * by intent and waits, and photos() counts this user's stored type-2 photos. One test submits with
 * six photos, then checks the stored request and the dialog on reopening; the other stops at five
 * photos with nothing stored.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Async;
import testsupport.TestBackend;

/** The new-model application, the model form with 6 photos. */
@RunWith(RobolectricTestRunner.class)
public class AuthNewModelActivityTest {

    UserInfoBean me;

    @Before
    public void setUp() {
        TestBackend.reset();
        me = TestBackend.register("13800001601", "123456");
        OrdersAuthSupport.login(me);
    }

    /** Opens the form as the 新模申请 menu item does. */
    static AuthNewModelActivity open() {
        AuthNewModelActivity a = Robolectric.buildActivity(AuthNewModelActivity.class,
                new Intent(MyApplication.getInstance(), AuthNewModelActivity.class)).setup().get();
        Async.settle();
        return a;
    }

    /**
     * Fills the first count body slots with 1024-byte gallery photos; a count above nine would run
     * past BODY.
     */
    static void pickPhotos(AuthNewModelActivity a, int count) {
        for (int i = 0; i < count; i++) {
            OrdersAuthSupport.pickFromGallery(a, AuthModelActivityTest.BODY[i], OrdersAuthSupport.photo(1024));
        }
    }

    /**
     * Only type 2 is counted, the type the body photos are stored under.
     */
    int photos() {
        int n = 0;
        for (int i = 0; i < TestBackend.list("photos").size(); i++) {
            JsonObject p = TestBackend.list("photos").get(i).getAsJsonObject();
            n += p.get("userId").getAsString().equals(me.userId) && p.get("photoType").getAsInt() == 2 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void appliesWithSixPhotosThenReadsAsSubmitted() {
        AuthNewModelActivity a = open();
        assertEquals("欢迎加入", OrdersAuthSupport.text(a, R.id.middle_title));
        AuthModelActivityTest.fillMeasurements(a, true);
        String address = AuthModelActivityTest.pickAddress(a);
        OrdersAuthSupport.click(a, R.id.auth_model_jobState);
        // The choice is stored as jobState "1", checked below.
        OrdersAuthSupport.tapDialogButton("兼职");
        pickPhotos(a, 6);
        OrdersAuthSupport.click(a, R.id.auth_model_submit);
        // Submission runs in the background, so the test waits until the form finishes.
        assertTrue(Async.until(a::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, photos());
        JsonObject c = TestBackend.list("certifications").get(0).getAsJsonObject();
        assertEquals("4", c.get("authType").getAsString());
        assertEquals("90,60,90", c.get("bwh").getAsString());
        assertEquals("1", c.get("jobState").getAsString());
        assertEquals(address, c.get("workAddress").getAsString());

        // Reopening runs the form's state check, which now finds the stored new-model request.
        open();
        assertEquals("你已经提交过新模认证", AuthActivityTest.dialogTitle());
    }

    @Test
    public void fivePhotosAreTooFew() {
        AuthNewModelActivity a = open();
        AuthModelActivityTest.fillMeasurements(a, true);
        // One photo short of the six the form requires; the check stops the form before any
        // upload.
        pickPhotos(a, 5);
        OrdersAuthSupport.click(a, R.id.auth_model_submit);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, photos());
    }
}
