package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.AccountScreens.launch;
import static com.syravel.android.app.activity.AccountScreens.tap;
import static com.syravel.android.app.activity.AccountScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** A user's profile by userId, laid out by user type. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() {
        AccountScreens.reset();
    }

    private static UserInfoActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        // The profile is chosen by the string extra "userId".
        intent.putExtra("userId", userId);
        return launch(UserInfoActivity.class, intent);
    }

    @Test
    public void aModelsProfileShowsTheModelSection() {
        // This relies on user "1" existing in the backend's initial data as a model named Lily.
        UserInfoActivity info = open("1");
        assertEquals("Lily", text(info, R.id.sender_name));
        assertEquals("模特", text(info, R.id.sender_type));
        assertEquals(View.VISIBLE, info.findViewById(R.id.model_layout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.seller_layout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.shoot_layout).getVisibility());
    }

    @Test
    public void anOrdinaryUsersProfileShowsItsDetails() {
        UserInfoBean user = TestBackend.register("13800000013", "secret1");
        // Gender 1, bloodType 2 and constellation 3 are expected to show as 女, B and 巨蟹座.
        TestBackend.api(user.token, "editUser.htm?nickName=Ann&address=addr&gender=1&bloodType=2&constellation=3&birthday=1995-05-20");
        UserInfoActivity info = open(user.userId);
        assertEquals("Ann", text(info, R.id.sender_name));
        assertEquals("用户", text(info, R.id.sender_type));
        // An ordinary user's details use the model section too.
        assertEquals(View.VISIBLE, info.findViewById(R.id.model_layout).getVisibility());
        assertEquals("addr", text(info, R.id.model_address));
        assertEquals("1995-05-20", text(info, R.id.model_birthday));
        assertEquals("女", text(info, R.id.model_gender));
        assertEquals("B", text(info, R.id.model_blood_type));
        assertEquals("巨蟹座", text(info, R.id.model_constellation));
    }

    @Test
    public void aSellersAndAPhotographersProfilesShowTheirSections() {
        UserInfoBean seller = TestBackend.register("13800000014", "secret1");
        // After approval as type 2 the user shows as 电商, and type 3 shows as 摄影 below.
        TestBackend.approve(seller.userId, 2);
        UserInfoActivity info = open(seller.userId);
        assertEquals("电商", text(info, R.id.sender_type));
        assertEquals(View.VISIBLE, info.findViewById(R.id.seller_layout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.model_layout).getVisibility());
        // The number is displayed with a phone symbol in front, but the dial intent uses a plain
        // tel: URI.
        assertEquals("📞13800000014", text(info, R.id.seller_mobile));
        assertEquals(seller.userId, text(info, R.id.seller_id));
        tap(info, R.id.seller_mobile_layout);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000014", dial.getDataString());

        UserInfoBean photographer = TestBackend.register("13800000015", "secret1");
        TestBackend.approve(photographer.userId, 3);
        info = open(photographer.userId);
        assertEquals("摄影", text(info, R.id.sender_type));
        assertEquals(View.VISIBLE, info.findViewById(R.id.shoot_layout).getVisibility());
        // A photographer's number and id go in the sender_ fields, not the seller_ ones.
        assertEquals("📞13800000015", text(info, R.id.sender_mobile));
        assertEquals(photographer.userId, text(info, R.id.sender_id));
    }
}
