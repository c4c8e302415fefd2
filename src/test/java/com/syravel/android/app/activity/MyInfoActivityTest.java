/*
 * Tests that the 我的 screen lists rows by the user's role and that each row opens its screen.
 * `open` saves a user with id "7" and the given userType, then launches the screen through
 * AccountScreens. `rows` reads the row labels in order. The tests compare those labels, the title
 * button's text, and the class of the activity each row click starts.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.AccountScreens.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 我的, rows by the user's role, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Before
    public void setUp() {
        AccountScreens.reset();
    }

    private static MyInfoActivity open(String userType) {
        UserInfoBean user = new UserInfoBean();
        user.userId = "7";
        user.userType = userType;
        MyApplication.saveUserInfo(user);
        // Reopening with another role saves a new user first, so each call shows that role's rows.
        return launch(MyInfoActivity.class, null);
    }

    /**
     * Children without an info_text view are skipped, so only labelled rows are returned.
     */
    private static List<String> rows(MyInfoActivity info) {
        List<String> out = new ArrayList<>();
        ViewGroup content = info.findViewById(R.id.myInfo_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView text = content.getChildAt(i).findViewById(R.id.info_text);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void rowsDependOnTheRole() {
        MyInfoActivity info = open("0");
        assertEquals(Arrays.asList("关注", "我的优币", "消息中心", "新模申请", "用户须知（新手必看）", "个人信息", "客服中心", "设置"), rows(info));
        // Role "0" hides the title button, while the other roles show a label on it.
        assertEquals(View.GONE, info.findViewById(R.id.right_title).getVisibility());

        info = open("2");
        assertEquals(Arrays.asList("关注", "我的优币", "我的代金券", "私信", "消息中心", "我的订单", "摄影服务", "实景服务",
                "商家须知（新手必看）", "个人信息", "客服中心", "设置"), rows(info));
        assertEquals("电商", ((TextView) info.findViewById(R.id.right_title)).getText().toString());

        info = open("3");
        assertEquals(Arrays.asList("关注", "我的优币", "我的代金券", "私信", "消息中心", "我的订单", "实景服务",
                "机构须知（新手必看）", "个人信息", "客服中心", "设置"), rows(info));
        assertEquals("摄影", ((TextView) info.findViewById(R.id.right_title)).getText().toString());
    }

    @Test
    public void eachRowOpensItsScreen() {
        MyInfoActivity info = open("1");
        assertEquals("模特", ((TextView) info.findViewById(R.id.right_title)).getText().toString());
        Class<?>[] screens = {ModelHomePageActivity.class, FriendsActivity.class, MyCoinActivity.class,
                MyCouponActivity.class, MyPrivateMessageUserActivity.class, NotifyCenterActivity.class,
                AppointmentListActivity.class, ShootServiceActivity.class, SceneServiceActivity.class,
                ModelInfoDetailActivity.class, NoticeActivity.class, UserInfoDetailActivity.class,
                ContactServiceActivity.class, MySettingActivity.class};
        // The loop below clicks child i as row i, so this size check also requires that every
        // child of `myInfo_content` is a labelled row.
        assertEquals(screens.length, rows(info).size());
        ViewGroup content = info.findViewById(R.id.myInfo_content);
        for (int i = 0; i < screens.length; i++) {
            content.getChildAt(i).performClick();
            // The started activity is read from the application's shadow after each click, which
            // also removes it from the queue before the next row.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The row label is the assertion message, so a failure names the row.
            assertEquals(rows(info).get(i), screens[i].getName(), started.getComponent().getClassName());
        }
        // my home page is the logged-in model's own
        content.getChildAt(0).performClick();
        // Clicking the home-page row passes the logged-in user's id, "7", as the userId extra.
        assertEquals("7", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("userId"));

        info = open("0");
        content = info.findViewById(R.id.myInfo_content);
        // For role "0", index 3 is the 新模申请 row, and it opens the new-model application.
        content.getChildAt(3).performClick();
        assertEquals(AuthNewModelActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
