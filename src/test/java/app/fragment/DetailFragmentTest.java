package app.fragment;

import static com.syravel.android.app.activity.ModelDetailActivityTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelAlbumDetailActivity;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.ModelDetailActivityTest;
import com.syravel.android.app.activity.ModelDetailAlbumActivity;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.Async;
import testsupport.TestBackend;

/** A model's album tab (model card, photos, paying to see the private ones) and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    @Before
    public void setUp() {
        // Each test sets its own user; only the backend is reset here.
        TestBackend.reset();
    }

    @Test
    public void cardPhotosViewerAndPaidPrivatePhotos() {
        // A new user who is not the model and has no coins, so the private photos must be paid
        // for.
        UserInfoBean me = TestBackend.register("13800000821", "123456");
        MyApplication.saveUserInfo(me);
        ModelDetailActivity activity = ModelDetailActivityTest.open("1", "Lily");
        DetailFragment album = (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("相册");
        assertEquals(activity.getString(R.string.model_detail_card_height, 170), album.heightView.getText().toString());
        assertEquals(View.VISIBLE, album.headContent.getVisibility());
        assertEquals(3, album.adapter.getCount());

        // the header row takes the first cells; the second photo opens the viewer on it
        album.gridView.getRefreshableView().performItemClick(null, album.columns + 1, 1);
        // Cell position columns + 1, less the columns header cells, is photo index 1.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelAlbumDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, ((ArrayList<?>) viewer.getSerializableExtra("list")).size());
        ModelAlbumDetailActivity pager = Robolectric.buildActivity(ModelAlbumDetailActivity.class, viewer).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        assertEquals(3, viewPager.getAdapter().getCount());
        // The viewer opens on the tapped photo and pages through all three.
        assertEquals(1, viewPager.getCurrentItem());

        // private photos: the server asks for 20 coins; with none the refusal shows
        album.moreTab.performClick();
        Async.settle();
        // The private tab hides the model card header.
        assertEquals(View.GONE, album.headContent.getVisibility());
        clickButton(ShadowDialog.getLatestDialog(), "确认");
        assertEquals("优币不足", ShadowToast.getTextOfLatestToast());
        // A refused payment leaves the public photos in the grid.
        assertEquals(3, album.adapter.getCount());

        // Exactly the asking price, so the balance must end at 0.
        TestBackend.credit(me.userId, 20);
        album.moreTab.performClick();
        Async.settle();
        clickButton(ShadowDialog.getLatestDialog(), "确认");
        assertEquals(1, album.adapter.getCount());
        assertEquals("http://upload.example/seed_private1.png", album.adapter.getItems().get(0).path);
        // The 20 coins move from the buyer to model 1.
        assertEquals(0, TestBackend.coins(me.userId));
        assertEquals(20, TestBackend.coins("1"));
        album.listTab.performClick();
        Async.settle();
        assertEquals(View.VISIBLE, album.headContent.getVisibility());
    }

    @Test
    public void ownAlbumShowsPrivatePhotosWithoutPaying() {
        // Logged in as user 2, the owner of the album opened below, so no payment dialog appears.
        MyApplication.saveUserInfo(TestBackend.login("13900000002", "123456"));
        Intent intent = new Intent(MyApplication.getInstance(), ModelDetailAlbumActivity.class);
        intent.putExtra("userId", "2");
        intent.putExtra("userName", "Mia");
        ModelDetailAlbumActivity activity = Robolectric.buildActivity(ModelDetailAlbumActivity.class, intent).setup().get();
        Async.settle();
        DetailFragment album = (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("相册");
        assertEquals(3, album.adapter.getCount());
        album.moreTab.performClick();
        Async.settle();
        // The private tab loads at once for the owner, with no confirm step.
        assertEquals(1, album.adapter.getCount());
        assertEquals("http://upload.example/seed_private2.png", album.adapter.getItems().get(0).path);
    }
}
