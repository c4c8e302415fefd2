/*
 * Drives the mini-blog composer against TestBackend with real bitmaps, so picture sizes and
 * compression behave as on a device. The photo strip holds one view per chosen photo plus a
 * trailing add slot. pick taps that slot, chooses gallery or camera in its dialog and returns the
 * started intent, which the tests answer with a file written by jpeg. The first test mixes
 * gallery, camera and an over-1 MB picture, removes one photo by long press and checks what the
 * server stores; the second fills the nine-photo limit and then posts text alone from a fresh
 * screen.
 */
package com.syravel.android.app.activity;

import static app.fragment.ScheduleFragmentTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import testsupport.Async;
import testsupport.TestBackend;

/** Posting a mini-blog with text and up to 9 photos (gallery or camera; big ones compressed first). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmitMiniBlogActivityTest {
    private SubmitMiniBlogActivity activity;

    @Before
    public void setUp() {
        TestBackend.reset();
        // The stored user must be in place before the activity is built.
        MyApplication.saveUserInfo(TestBackend.login("13900000001", "123456"));
        activity = Robolectric.buildActivity(SubmitMiniBlogActivity.class).setup().get();
        Async.settle();
    }

    /** A JPEG of random pixels. */
    public static File jpeg(String name, int side) throws IOException {
        Bitmap b = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Seeding with the side makes each size produce the same image in every run. Random noise
        // barely compresses, which is how a 1000-pixel square passes 1 MB even as a JPEG.
        Random r = new Random(side);
        int[] px = new int[side * side];
        for (int i = 0; i < px.length; i++) {
            // Forcing the alpha to 0xff keeps every pixel opaque; nextInt gives each colour a
            // value from 0 to 0xfffffe.
            px[i] = 0xff000000 | r.nextInt(0xffffff);
        }
        b.setPixels(px, 0, side, 0, 0, side, side);
        File f = new File(MyApplication.getPicDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    private LinearLayout strip() {
        return (LinearLayout) activity.findViewById(R.id.photo_list);
    }

    private ShadowActivity.IntentForResult pick(String button) {
        // The last child is the add slot, so this taps it however many photos are already shown.
        strip().getChildAt(strip().getChildCount() - 1).performClick();
        clickButton(ShadowDialog.getLatestDialog(), button);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void fromGallery(File f) {
        ShadowActivity.IntentForResult gallery = pick("从照片库选择");
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Async.settle();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.mini_blog_content)).setText(text);
        activity.findViewById(R.id.right_title).performClick();
    }

    @Test
    public void postWithGalleryCameraAndCompressedPhotos() throws IOException {
        assertEquals(1, strip().getChildCount());
        fromGallery(jpeg("small.jpg", 60));
        assertEquals(2, strip().getChildCount());

        ShadowActivity.IntentForResult camera = pick("照相机拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Moving the file to the path the capture intent named plays the camera's part before the
        // OK result is delivered.
        assertTrue(jpeg("shot.jpg", 80).renameTo(new File(out.getPath())));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Async.settle();
        assertEquals(3, strip().getChildCount());

        // over 1 MB: recompressed on a worker thread, then shown
        File big = jpeg("big.jpg", 1000);
        assertTrue(big.length() > 1024 * 1024);
        fromGallery(big);
        assertTrue(Async.until(() -> strip().getChildCount() == 4));
        // photoPaths index 2 is the third photo, the big one; its path now points at a new,
        // smaller file.
        String compressed = activity.photoPaths.get(2);
        assertFalse(compressed.equals(big.getPath()));
        assertTrue(new File(compressed).length() < big.length());

        // long press removes a photo after the confirmation
        strip().getChildAt(0).performLongClick();
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        // Two photos remain plus the add slot, which matches the two entries the server stores.
        assertEquals(3, strip().getChildCount());

        // Text of spaces only counts as empty, and nothing is sent.
        send("  ");
        assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
        // Spaces, & and # reach the server unchanged.
        send("周末 外拍 & fun #1");
        assertTrue(Async.until(activity::isFinishing));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The newest blog in TestBackend is the one just posted.
        JsonObject blog = TestBackend.list("blogs").get(TestBackend.list("blogs").size() - 1).getAsJsonObject();
        assertEquals("周末 外拍 & fun #1", blog.get("content").getAsString());
        assertEquals(2, blog.getAsJsonArray("photoList").size());
    }

    @Test
    public void textOnlyPostAndNinePhotoLimit() throws IOException {
        File f = jpeg("p.jpg", 40);
        for (int i = 0; i < 9; i++) {
            // The same file may be added again; nine picks give nine photo views plus the slot.
            fromGallery(f);
        }
        assertEquals(10, strip().getChildCount());
        // Child 9 is the add slot once nine photos are shown, and a tenth is refused with a toast.
        strip().getChildAt(9).performClick();
        assertEquals("图片不能超过9张。", ShadowToast.getTextOfLatestToast());

        // A new screen has no photos, so its post carries an empty photoList.
        SubmitMiniBlogActivity plain = Robolectric.buildActivity(SubmitMiniBlogActivity.class).setup().get();
        Async.settle();
        ((EditText) plain.findViewById(R.id.mini_blog_content)).setText("just words");
        plain.findViewById(R.id.right_title).performClick();
        assertTrue(Async.until(plain::isFinishing));
        JsonObject blog = TestBackend.list("blogs").get(TestBackend.list("blogs").size() - 1).getAsJsonObject();
        assertEquals("just words", blog.get("content").getAsString());
        assertEquals(0, blog.getAsJsonArray("photoList").size());
    }
}
