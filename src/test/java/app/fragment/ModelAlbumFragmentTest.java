/*
 * Exercises the album tab of the logged-in model's home page, tab index 2. The first test covers
 * the model card, the public 模卡 grid, the photo viewer and the notice button. The second covers
 * the 更多 tab: uploading from the gallery and the camera, moving a photo to 模卡, and deleting one.
 * myPhotos counts backend rows for user 1, so the test can check server state next to the adapter
 * counts. pick taps the add cell and answers the source dialog. Native graphics mode gives the
 * generated JPEGs real pixel data to decode and shrink.
 */
package app.fragment;

import static app.fragment.BlogFragmentTest.home;
import static app.fragment.BlogFragmentTest.tab;
import static app.fragment.BlogFragmentTest.text;
import static app.fragment.ScheduleFragmentTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelAlbumDetailActivity;
import com.syravel.android.app.activity.ModelHomePageActivity;
import com.syravel.android.app.activity.NoticeActivity;
import com.syravel.android.app.activity.SubmitMiniBlogActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import testsupport.Async;
import testsupport.TestBackend;

/** My album and model card (tab 我的相册): card, upload to 更多, move, delete, viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelAlbumFragmentTest {
    /**
     * Both fields are set in setUp before every test and point at the home activity and its album
     * fragment.
     */
    private ModelHomePageActivity home;
    private ModelAlbumFragment album;

    @Before
    public void setUp() {
        TestBackend.reset();
        MyApplication.saveUserInfo(TestBackend.login("13900000001", "123456"));
        home = home();
        tab(home, 2);
        album = (ModelAlbumFragment) home.getSupportFragmentManager().findFragmentByTag("我的相册");
    }

    /**
     * The pull-to-refresh wrapper's inner GridView is the one whose item positions include the
     * three header cells.
     */
    private GridView grid() {
        return album.gridView.getRefreshableView();
    }

    /**
     * Counts photos of user "1" whose isPrivate equals the argument. In these tests 1 means the 更多
     * side and 0 means 模卡. For example, after the gallery upload myPhotos(1) is 2: the seeded
     * private photo plus the new one.
     */
    private int myPhotos(int isPrivate) {
        int n = 0;
        for (JsonElement p : TestBackend.list("photos")) {
            JsonObject o = p.getAsJsonObject();
            n += o.get("userId").getAsString().equals("1") && o.get("isPrivate").getAsInt() == isPrivate ? 1 : 0;
        }
        return n;
    }

    private ShadowActivity.IntentForResult pick(String button) {
        // grid positions 0-2 are the header row; 3 is the add cell of 更多
        grid().performItemClick(null, 3, 0);
        clickButton(ShadowDialog.getLatestDialog(), button);
        // The started intent is returned together with its request code, so receiveResult can
        // route a result back to the fragment.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void cardPhotosAndViewer() {
        assertEquals("我的相册", text(home.getWindow().getDecorView(), R.id.middle_title));
        // The card fields are formatted from the profile through the app's string resources, so
        // they are compared with getString using the same arguments.
        assertEquals(home.getString(R.string.model_detail_card_height, 170), album.heightView.getText().toString());
        assertEquals(home.getString(R.string.model_detail_card_chest, "86"), album.bustView.getText().toString());
        assertEquals(home.getString(R.string.model_detail_card_cup, "B"), album.cupView.getText().toString());
        assertEquals("￥500.0/天", album.priceButton.getText().toString());
        assertTrue(!album.cityView.getText().toString().equals("城市：-"));
        // 模卡: the three public photos
        assertEquals(3, album.adapter.getCount());
        // Grid position 4 is adapter index 1, after the three header cells, so the viewer opens at
        // position 1 of the three public photos.
        grid().performItemClick(null, 4, 0);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ModelAlbumDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(3, ((ArrayList<?>) viewer.getSerializableExtra("list")).size());

        // The right title button on this tab opens NoticeActivity.
        home.findViewById(R.id.right_title).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadMoveAndDelete() throws IOException {
        ((android.view.View) GiftFragmentTest.field(album, "moreTab")).performClick();
        Async.settle();
        // 更多: the add cell, then the private photo
        assertEquals(2, album.adapter.getCount());
        // The null item at index 0 is the add cell; the one private photo follows it.
        assertNull(album.adapter.getItems().get(0));

        File small = SubmitMiniBlogActivityTest.jpeg("album.jpg", 60);
        ShadowActivity.IntentForResult gallery = pick("从照片库选择");
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery result hands the file back as the data Uri, as a picker app would.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
        // Async.until waits for the upload to finish. The count 3 is the add cell plus two private
        // photos, and assertTrue fails if that count never arrives.
        assertTrue(Async.until(() -> album.adapter.getCount() == 3));
        assertEquals(2, myPhotos(1));

        // a camera shot over 2 MB is shrunk before it is uploaded
        ShadowActivity.IntentForResult camera = pick("照相机拍照");
        // The camera intent names the file where the fragment expects the shot. The test moves its
        // large JPEG there and returns a null data intent.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File big = SubmitMiniBlogActivityTest.jpeg("huge.jpg", 2100);
        // This confirms the file is really over 2 MB, so the shrinking step is taken before
        // upload.
        assertTrue(big.length() > 2 * 1024 * 1024);
        assertTrue(big.renameTo(new File(out.getPath())));
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The count 4 is the add cell plus three private photos.
        assertTrue(Async.until(() -> album.adapter.getCount() == 4));
        assertEquals(3, myPhotos(1));

        // long press: each photo offers 转移到“模卡” and delete
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 4, 0);
        ViewGroup parent = (ViewGroup) album.rootView;
        // Adapter index 1 is the first photo after the add cell.
        android.view.View first = album.adapter.getView(1, null, parent);
        assertEquals("转移到“模卡”", text(first, R.id.bottom_info));
        first.findViewById(R.id.bottom_info).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "确认转移");
        // After the move, 更多 holds the add cell and two photos. On the backend, one private photo
        // has become public: four public photos, counting the three seeded ones.
        assertEquals(3, album.adapter.getCount());
        assertEquals(2, myPhotos(1));
        assertEquals(4, myPhotos(0));

        // After the move the cell at index 1 is again a photo. Confirming its delete leaves the
        // add cell and one photo.
        album.adapter.getView(1, null, parent).findViewById(R.id.delete_btn).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "确认删除");
        assertEquals(2, album.adapter.getCount());
        assertEquals(1, myPhotos(1));

        ((android.view.View) GiftFragmentTest.field(album, "listTab")).performClick();
        Async.settle();
        assertEquals(4, album.adapter.getCount());
    }
}
