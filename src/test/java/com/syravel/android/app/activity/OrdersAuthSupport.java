package com.syravel.android.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.UserInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import testsupport.Async;
import testsupport.TestBackend;

/** Shared steps of the orders and certification tests. */
final class OrdersAuthSupport {
    private OrdersAuthSupport() {
    }

    /** A registered user approved as the given type and logged in again, as the app would store it. */
    static UserInfoBean approved(String mobile, int userType) {
        UserInfoBean u = TestBackend.register(mobile, "123456");
        TestBackend.approve(u.userId, userType);
        // Logs in again because the bean returned by register does not carry the approved type.
        return TestBackend.login(mobile, "123456");
    }

    /** The booker books the model through the app's endpoint; returns the appointId. */
    static String book(UserInfoBean booker, String modelId, String content) {
        // The content is not escaped, so it must already be valid in a query.
        JsonObject r = TestBackend.api(booker.token, "submitAppointment.htm?userId=" + booker.userId + "&toUserId=" + modelId
                + "&appointType=1&appointDate=2025-06-01&shootContent=" + content
                + "&shootScene=studio&pieceWork=day&shootMode=photo&shootStyle=fresh&shootLocation=park&shootNumber=3");
        // Fails with an exception when the response has no data, so a refused booking stops the
        // test here.
        return r.get("data").getAsJsonObject().get("appointId").getAsString();
    }

    static void login(UserInfoBean user) {
        MyApplication.saveUserInfo(user);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button with the text in the latest dialog and lets the HTTP round trips finish. */
    static void tapDialogButton(String text) {
        Button b = find(latestDialog().getWindow().getDecorView(), text);
        if (b == null) {
            // Lists every text in the dialog, so a mismatch shows what was offered.
            throw new AssertionError("no button " + text + " in " + texts(latestDialog().getWindow().getDecorView()));
        }
        b.performClick();
        Async.settle();
    }

    /**
     * Depth-first search that returns the first Button, in child order, whose text matches
     * exactly.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Every text shown under the view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Buttons and EditTexts are TextViews too, so their texts are collected.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Async.settle();
    }

    /** Taps an item of the 认证 menu and opens the screen it starts (null if it starts none). */
    static <T extends Activity> T openFromAuthMenu(AuthActivity menu, int itemId, Class<T> type) {
        click(menu, itemId);
        // Removes the intent from the queue, so the next call sees only later starts.
        Intent next = shadowOf(menu).getNextStartedActivity();
        // A null result lets callers assert that this item opened no screen.
        if (next == null) {
            return null;
        }
        T a = Robolectric.buildActivity(type, next).setup().get();
        Async.settle();
        return a;
    }

    /** A picture file of about the given size. */
    static File photo(int bytes) {
        try {
            File f = File.createTempFile("photo", ".jpg");
            byte[] data = new byte[bytes];
            // The contents are filler, not a decodable image; only the size counts.
            Arrays.fill(data, (byte) 7);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(data);
            }
            return f;
        } catch (IOException e) {
            // Wrapped as an unchecked exception so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Taps the picture slot, chooses 从照片库选择 and returns the file as the gallery would. */
    static void pickFromGallery(Activity a, int slotId, File file) {
        click(a, slotId);
        tapDialogButton("从照片库选择");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The gallery's answer carries the picked picture as a file URI in the result data.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Async.settle();
    }

    /** Taps the picture slot, chooses 照相机拍照 and lets the camera write a picture of the size. */
    static void takeWithCamera(Activity a, int slotId, int bytes) throws IOException {
        click(a, slotId);
        tapDialogButton("照相机拍照");
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // The camera writes to the path that the app put in EXTRA_OUTPUT, so the result intent is
        // null.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = new File(out.getPath());
        // The directory of the output path may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[bytes]);
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Async.settle();
    }

    /** Opens the wheel picker of the field, turns its wheel(s) to the indexes and taps 确定. */
    static void pickOnWheels(BaseAuthActivity a, int fieldId, int... indexes) {
        // indexes needs at least one entry; any entry beyond the second is ignored. a.dialog is
        // the picker opened by this tap.
        click(a, fieldId);
        ((WheelView) a.dialog.findViewById(R.id.wheelview1)).setCurrentItem(indexes[0]);
        if (indexes.length > 1) {
            ((WheelView) a.dialog.findViewById(R.id.wheelview2)).setCurrentItem(indexes[1]);
        }
        a.dialog.findViewById(R.id.okBtn).performClick();
    }
}
