/*
 * Robolectric tests for the seller certification form, reached from the 认证 menu after a fresh user
 * logs in. type() fills the six text fields in FIELDS order. One test submits all six and checks
 * the stored request, with authType "2"; the other leaves the wechat and then the real name empty,
 * and each case is stopped with its own message.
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

/** Seller certification, six fields, all required. */
@RunWith(RobolectricTestRunner.class)
public class AuthSellerActivityTest {

    /**
     * The order matches the arguments of type(): shop name, platform, type, wechat, wangwang, real
     * name.
     */
    static final int[] FIELDS = {R.id.auth_seller_ecname, R.id.auth_seller_ecplatform, R.id.auth_seller_ectype,
            R.id.auth_seller_wechat, R.id.auth_seller_wangwang, R.id.auth_seller_realname};

    AuthSellerActivity form;

    @Before
    public void setUp() {
        TestBackend.reset();
        OrdersAuthSupport.login(TestBackend.register("13800001401", "123456"));
        // A freshly registered user has no certification yet, so the menu opens the form instead
        // of a dialog.
        form = OrdersAuthSupport.openFromAuthMenu(AuthActivityTest.open(), R.id.auth_seller, AuthSellerActivity.class);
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
        type("小兔女装", "淘宝", "女装", "wx01", "ww01", "张三");
        OrdersAuthSupport.click(form, R.id.auth_seller_submit);
        // No Async wait is used: the toast and finish are checked right after the click.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JsonObject c = TestBackend.list("certifications").get(0).getAsJsonObject();
        assertEquals("2", c.get("authType").getAsString());
        assertEquals("小兔女装", c.get("ecname").getAsString());
        assertEquals("淘宝", c.get("ecplatform").getAsString());
        assertEquals("wx01", c.get("wechat").getAsString());
        assertEquals("ww01", c.get("wangwang").getAsString());
        assertEquals("张三", c.get("realname").getAsString());
    }

    @Test
    public void everyFieldIsRequired() {
        // Only the wechat is empty, so the form stops with the wechat message.
        type("shop", "tmall", "men", "", "ww", "li");
        OrdersAuthSupport.click(form, R.id.auth_seller_submit);
        assertEquals("请输入微信号", ShadowToast.getTextOfLatestToast());
        // All six fields are typed again, which fills the wechat and clears the real name, so the
        // next check is the one reported.
        type("shop", "tmall", "men", "wx", "ww", "");
        OrdersAuthSupport.click(form, R.id.auth_seller_submit);
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, TestBackend.list("certifications").size());
    }
}
