package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** The 认证 menu opens the chosen form, or tells the state of the user's certification. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    static AuthActivity open() {
        Intent intent = new Intent(MyApplication.getInstance(), AuthActivity.class);
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        Async.settle();
        return a;
    }

    static String dialogTitle() {
        // The dialog's first shown text is taken as its title; any text placed above the title
        // would break this.
        return OrdersAuthSupport.texts(OrdersAuthSupport.latestDialog().getWindow().getDecorView()).get(0);
    }

    @Test
    public void opensTheFormThenTellsSubmittedAndPassed() {
        UserInfoBean me = TestBackend.register("13800001201", "123456");
        OrdersAuthSupport.login(me);
        AuthActivity menu = open();
        assertEquals("模特认证", OrdersAuthSupport.text(menu, R.id.auth_model));
        // openFromAuthMenu returns the opened form, or null when the menu answered with a dialog
        // or toast instead.
        AuthSellerActivity form = OrdersAuthSupport.openFromAuthMenu(menu, R.id.auth_seller, AuthSellerActivity.class);
        assertEquals("电商认证", OrdersAuthSupport.text(form, R.id.middle_title));
        assertTrue(OrdersAuthSupport.openFromAuthMenu(menu, R.id.auth_model, AuthModelActivity.class) != null);
        assertTrue(OrdersAuthSupport.openFromAuthMenu(menu, R.id.auth_photomaker, AuthPhotomakerActivity.class) != null);

        // a seller certification was submitted: the same item says so, another item says another one is done
        TestBackend.api(me.token, "submitSellerCertification.htm?ecname=a&ecplatform=b&ectype=c&wangwang=d&wechat=e&realname=f");
        // The menu decides from the stored user, so after submitting, the user is fetched again by
        // logging in and stored.
        OrdersAuthSupport.login(TestBackend.login("13800001201", "123456"));
        menu = open();
        assertEquals(null, OrdersAuthSupport.openFromAuthMenu(menu, R.id.auth_seller, AuthSellerActivity.class));
        assertEquals("你已经提交过认证申请", dialogTitle());
        // A pending submission for one type gives a different answer on any other item.
        OrdersAuthSupport.click(menu, R.id.auth_model);
        assertEquals("您已经做了其他认证", dialogTitle());

        // passed, as the app's refresh of the stored user sees it before logging in again
        TestBackend.approve(me.userId, 0);
        // Only isPass is copied into the stored user, and the menu is not reopened; the next tap
        // must read the updated stored user.
        UserInfoBean stored = MyApplication.loadUserInfo();
        stored.isPass = TestBackend.user(me.userId).get("isPass").getAsString();
        MyApplication.saveUserInfo(stored);
        OrdersAuthSupport.click(menu, R.id.auth_photomaker);
        assertEquals("审核已通过，请重新登录", dialogTitle());

        // after logging in again the user is a seller
        OrdersAuthSupport.login(TestBackend.login("13800001201", "123456"));
        menu = open();
        // Once passed, the item carries （已通过） and another item answers with a toast, not a dialog.
        assertEquals("电商认证（已通过）", OrdersAuthSupport.text(menu, R.id.auth_seller));
        assertEquals(null, OrdersAuthSupport.openFromAuthMenu(menu, R.id.auth_model, AuthModelActivity.class));
        assertEquals("您已通过电商认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapWhileLoggedOutOpensLogin() {
        // as 加盟我们 opens the menu, with no user stored
        MyApplication.saveUserInfo(null);
        AuthActivity menu = open();
        OrdersAuthSupport.click(menu, R.id.auth_model);
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRejectedCertificationAsksToSubmitAgain() {
        UserInfoBean me = TestBackend.register("13800001202", "123456");
        // the stored user as the app's refresh leaves it when the operator refused the request
        me.isPass = "9";
        me.authType = "1";
        OrdersAuthSupport.login(me);
        AuthActivity menu = open();
        assertEquals(null, OrdersAuthSupport.openFromAuthMenu(menu, R.id.auth_model, AuthModelActivity.class));
        assertEquals("审核未通过，请重新提交审核资料", dialogTitle());
    }
}
