package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.AccountScreens.find;
import static com.syravel.android.app.activity.AccountScreens.launch;
import static com.syravel.android.app.activity.AccountScreens.loggedIn;
import static com.syravel.android.app.activity.AccountScreens.next;
import static com.syravel.android.app.activity.AccountScreens.returnResult;
import static com.syravel.android.app.activity.AccountScreens.tap;
import static com.syravel.android.app.activity.AccountScreens.tapInDialog;
import static com.syravel.android.app.activity.AccountScreens.text;
import static com.syravel.android.app.activity.AccountScreens.toast;
import static com.syravel.android.app.activity.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.DistrictBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util2.AppConstants;
import kankan.wheel.widget.WheelView;
import testsupport.Async;
import testsupport.TestBackend;

/** Edit my profile, change my avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoDetailActivityTest {

    @Before
    public void setUp() {
        // A fresh backend for each test, so the number registered below is free.
        AccountScreens.reset();
        TestBackend.register("13800000011", "secret1");
        // open() goes through the launcher, so a user must already be logged in.
        loggedIn("13800000011", "secret1");
    }

    /** The app's way in: the launcher, tab 我的, row 个人信息. */
    private static UserInfoDetailActivity open() {
        MainGroupActivity main = launch(MainGroupActivity.class, null);
        View tab = find(main.findViewById(R.id.bottomlist), "我的");
        ((View) tab.getParent()).performClick();
        // Switching tabs may load in the background before the rows exist.
        Async.settle();
        View row = find(main.findViewById(R.id.body), "个人信息");
        // The row's text is nested, so climb up to the first view that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Takes the activity that the row's click started.
        return next(UserInfoDetailActivity.class);
    }

    @Test
    public void editsAndSavesTheProfileAndTheNextOpenShowsIt() {
        // Sets an address beforehand so that pressing OK without a selection can be shown to keep
        // it.
        TestBackend.api(MyApplication.loadUserInfo().token, "editUser.htm?address=old");
        UserInfoDetailActivity detail = open();
        type(detail, R.id.userinfo_nickname, "小 明");
        type(detail, R.id.userinfo_mobile, "13800000012");

        tap(detail, R.id.userinfo_address_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.okBtn).performClick();
        assertEquals("nothing picked, nothing changed", "old", text(detail, R.id.userinfo_address));
        tap(detail, R.id.userinfo_address_layout);
        DistrictBean[] picked = AuthModelActivityTest.pickAddress(detail, picker);
        // The address shown and saved is the three picked names joined together, while city and
        // district are saved as the lids of picked[1] and picked[2].
        String address = picked[0].text + picked[1].text + picked[2].text;
        assertEquals(address, text(detail, R.id.userinfo_address));

        tap(detail, R.id.userinfo_birthday_layout);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is May, which is shown as 1995-05-20.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(detail, R.id.userinfo_gender_layout);
        tapInDialog("女");
        // Blood-type wheel index 1 is saved as "2", and constellation index 3 is saved as "3".
        pickOnWheel(detail, R.id.userinfo_blood_type_layout, 1);
        pickOnWheel(detail, R.id.userinfo_constellation_layout, 3);
        tap(detail, R.id.userinfo_hobby_layout);
        // Hobby rows 0 and 2 are saved as "1,3" and shown as 旅行,摄影.
        checkHobbies(true, 0, 2);
        tapInDialog("确定");
        // The title button must read 完成 before tapping it saves.
        assertEquals("完成", text(detail, R.id.right_title));

        tap(detail, R.id.right_title);
        assertTrue(Async.until(detail::isFinishing));
        assertEquals("修改成功", toast());
        // The user is found by the new mobile number, so the number change reached the backend.
        JsonObject saved = TestBackend.user("13800000012");
        assertEquals("小 明", saved.get("nickName").getAsString());
        assertEquals("13800000012", saved.get("mobile").getAsString());
        assertEquals(address, saved.get("address").getAsString());
        assertEquals(picked[1].lid, saved.get("city").getAsString());
        assertEquals(picked[2].lid, saved.get("district").getAsString());
        assertEquals("1", saved.get("gender").getAsString());
        assertEquals("2", saved.get("bloodType").getAsString());
        assertEquals("3", saved.get("constellation").getAsString());
        assertEquals("1,3", saved.get("hobby").getAsString());
        assertEquals("小 明", MyApplication.loadUserInfo().nickName);
        // Saving the profile must keep the stored password, which later logins depend on.
        assertEquals("secret1", MyApplication.loadUserInfo().password);

        // A fresh screen reads back what was saved, not the fields just typed into.
        UserInfoDetailActivity again = launch(UserInfoDetailActivity.class, null);
        assertEquals("小 明", text(again, R.id.userinfo_nickname));
        assertEquals("13800000012", text(again, R.id.userinfo_mobile));
        assertEquals(address, text(again, R.id.userinfo_address));
        assertEquals("1995-05-20", text(again, R.id.userinfo_birthday));
        assertEquals("女", text(again, R.id.userinfo_gender));
        assertEquals(AppConstants.BLOOD_TYPES[1], text(again, R.id.userinfo_blood_type));
        assertEquals(AppConstants.ZODIAC_SIGNS[3], text(again, R.id.userinfo_constellation));
        assertEquals("旅行,摄影", text(again, R.id.userinfo_hobby));
    }

    @Test
    public void deselectingEveryHobbyClearsThem() {
        UserInfoDetailActivity detail = open();
        tap(detail, R.id.userinfo_hobby_layout);
        checkHobbies(true, 1);
        tapInDialog("确定");
        assertEquals("音乐", text(detail, R.id.userinfo_hobby));

        tap(detail, R.id.userinfo_hobby_layout);
        checkHobbies(false, 1);
        tapInDialog("确定");
        // Clearing every hobby leaves an empty string, both on screen and in userInfo.
        assertEquals("", text(detail, R.id.userinfo_hobby));
        assertEquals("", detail.userInfo.hobby);
    }

    @Test
    public void savingOnlyTheNicknameLeavesTheBirthdayUnset() {
        UserInfoDetailActivity detail = open();
        type(detail, R.id.userinfo_nickname, "小红");
        tap(detail, R.id.right_title);
        assertTrue(Async.until(detail::isFinishing));
        assertEquals("小红", TestBackend.user("13800000011").get("nickName").getAsString());
        // A birthday that was never picked is saved as an empty string.
        assertEquals("", TestBackend.user("13800000011").get("birthday").getAsString());
        assertEquals("", text(launch(UserInfoDetailActivity.class, null), R.id.userinfo_birthday));
    }

    @Test
    public void aCropThatCannotBeSavedReturnsNoPicture() throws IOException {
        UserInfoDetailActivity detail = open();
        File photo = picture(new File(detail.getCacheDir(), "pick.png"));
        File picDir = new File(MyApplication.getPicDir());
        // A plain file takes the picture directory's place, so the cropper cannot write into it
        // and must report RESULT_CANCELED.
        picDir.delete();
        assertTrue(picDir.createNewFile());
        CropperActivity cropper = launch(CropperActivity.class,
                new Intent(detail, CropperActivity.class).putExtra("path", photo.getPath()));
        tap(cropper, R.id.right_title);
        assertTrue(Async.until(cropper::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
    }

    @Test
    public void emptyNicknameOrMobileIsRefused() {
        UserInfoDetailActivity detail = open();
        type(detail, R.id.userinfo_nickname, " ");
        tap(detail, R.id.right_title);
        assertEquals("请输入昵称", toast());
        type(detail, R.id.userinfo_nickname, "小明");
        type(detail, R.id.userinfo_mobile, "");
        tap(detail, R.id.right_title);
        assertEquals("请输入手机号码", toast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void changesTheAvatarFromTheGallery() throws IOException {
        UserInfoDetailActivity detail = open();
        tap(detail, R.id.userinfo_avatar);
        tapInDialog("从照片库选择");
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // Request codes: 3021 gallery, 3022 crop, 3023 camera.
        assertEquals(3021, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = picture(new File(detail.getCacheDir(), "pick.png"));
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A picked photo goes straight to the cropper, with its file path passed as "path".
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(3022, crop.requestCode);
        assertEquals(photo.getPath(), crop.intent.getStringExtra("path"));

        CropperActivity cropper = launch(CropperActivity.class, crop.intent);
        tap(cropper, R.id.right_title);
        assertTrue(Async.until(cropper::isFinishing));
        returnResult(detail, cropper, crop.intent);

        // The avatar uploads in the background, so wait until the saved user has it.
        assertTrue(Async.until(() -> MyApplication.loadUserInfo().avatar != null));
        String avatar = MyApplication.loadUserInfo().avatar;
        assertTrue(avatar, avatar.startsWith("http://upload.example/"));
        assertEquals(avatar, TestBackend.user("13800000011").get("avatar").getAsString());
        // Updating the avatar must not drop the stored password.
        assertEquals("secret1", MyApplication.loadUserInfo().password);
    }

    @Test
    public void aCameraPhotoGoesToTheCropper() throws IOException {
        UserInfoDetailActivity detail = open();
        tap(detail, R.id.userinfo_avatar);
        tapInDialog("照相机拍照");
        ShadowActivity.IntentForResult capture = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(3023, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo to the path the camera was told to use, because the capture result
        // carries no data.
        picture(new File(output.getPath()));

        shadowOf(detail).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(3022, crop.requestCode);
        // The cropper gets the EXTRA_OUTPUT path, not a path taken from the result data.
        assertEquals(output.getPath(), crop.intent.getStringExtra("path"));
    }

    private static void pickOnWheel(UserInfoDetailActivity detail, int row, int index) {
        tap(detail, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelview1)).setCurrentItem(index);
        dialog.findViewById(R.id.okBtn).performClick();
    }

    /** Sets the check boxes of these rows of the hobby list in the latest dialog. */
    private static void checkHobbies(boolean checked, int... rows) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int row : rows) {
            // Adapter positions count header views first, so the row is offset by the header
            // count.
            View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
            ((CheckBox) item.findViewById(R.id.checkbox)).setChecked(checked);
        }
    }

    private static File picture(File file) throws IOException {
        // The camera output directory may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
