/*
 * Robolectric tests for the photographer certification form, reached from the 认证 menu after a
 * fresh user logs in. type() fills the six text fields in FIELDS order. One test submits all six
 * and checks the stored request field by field, with authType "3"; the other leaves the phone
 * empty and checks that nothing is stored.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syravel.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestBackend;

/** Photographer certification, six fields, all required. */
@RunWith(RobolectricTestRunner.class)
public class AuthPhotomakerActivityTest {

    /**
     * The order matches the arguments of type(): company, address, phone, wechat, wangwang, real
     * name.
     */
    static final int[] FIELDS = {R.id.auth_photomaker_companyName, R.id.auth_photomaker_address, R.id.auth_photomaker_phone,
            R.id.auth_photomaker_wechat, R.id.auth_photomaker_wangwang, R.id.auth_photomaker_realname};

    AuthPhotomakerActivity form;

    @Before
    public void setUp() {
        TestBackend.reset();
        OrdersAuthSupport.login(TestBackend.register("13800001501", "123456"));
        // A freshly registered user has no certification yet, so the menu opens the form instead
        // of a dialog.
        form = OrdersAuthSupport.openFromAuthMenu(AuthActivityTest.open(), R.id.auth_photomaker, AuthPhotomakerActivity.class);
    }

    /**
     * Needs at least six values; fewer throw ArrayIndexOutOfBoundsException.
     */
    void type(String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void submitsTheSixFields() {
        type("光影工作室", "杭州西湖路1号", "0571-8888", "wx01", "ww01", "张三");
        OrdersAuthSupport.click(form, R.id.auth_photomaker_submit);
        // No Async wait is used here, unlike the model forms: the toast and finish are checked
        // right after the click.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JsonObject c = TestBackend.list("certifications").get(0).getAsJsonObject();
        assertEquals("3", c.get("authType").getAsString());
        assertEquals("光影工作室", c.get("companyName").getAsString());
        assertEquals("杭州西湖路1号", c.get("address").getAsString());
        assertEquals("0571-8888", c.get("phone").getAsString());
        assertEquals("wx01", c.get("wechat").getAsString());
        assertEquals("ww01", c.get("wangwang").getAsString());
        assertEquals("张三", c.get("realname").getAsString());
    }

    @Test
    public void everyFieldIsRequired() {
        // Only the third field, the phone, is empty, so its message is shown and no request is
        // stored.
        type("studio", "road 1", "", "wx", "ww", "li");
        OrdersAuthSupport.click(form, R.id.auth_photomaker_submit);
        assertEquals("请输入业务联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, TestBackend.list("certifications").size());
    }
}
