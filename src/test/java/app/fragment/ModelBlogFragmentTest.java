/*
 * Checks Lily's blog tab as seen by a newly registered user, and then the remark screen. Lily
 * first posts four photos through the backend. The test then checks the banner pager and its dots,
 * the post list, praising once and being refused a second time, and which photo index each cell
 * opens. The viewer and remark activities are built from the intents the detail page started, so
 * each screen gets the same extras the app passed.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.ModelDetailActivityTest;
import com.syravel.android.app.activity.ModelDetailBlogRemarkActivity;
import com.syravel.android.app.activity.ShowPhotoActivity;
import com.syravel.android.app.bean.ModelDetailBlogBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.Async;
import testsupport.TestBackend;

/** A model's blog tab (banner, posts with photos, praise, photo viewer) and the remark screen. */
@RunWith(RobolectricTestRunner.class)
public class ModelBlogFragmentTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void postsPraisePhotosAndRemarks() {
        UserInfoBean lily = TestBackend.login("13900000001", "123456");
        // Four photos make the post use the 2x2 layout checked below, and "four" identifies the
        // post in the adapter.
        TestBackend.api(lily.token, "submitMiniBlog.htm?userId=1&content=four&photoList=p1.png,p2.png,p3.png,p4.png");
        MyApplication.saveUserInfo(TestBackend.register("13800000841", "123456"));
        ModelDetailActivity activity = ModelDetailActivityTest.open("1", "Lily");
        ModelDetailActivityTest.tab(activity, 0);
        ModelBlogFragment blog = (ModelBlogFragment) activity.getSupportFragmentManager().findFragmentByTag("徽记");
        // the two adType 1 banners are on the header's pager; the focused dot follows the page
        assertEquals(2, blog.pagerAdapter.getCount());
        // Moving the pager to page 1 should focus the second dot. Each dot's background is
        // compared by the drawable resource it was created from.
        blog.viewPager.setCurrentItem(1);
        ViewGroup dots = ((View) blog.viewPager.getParent()).findViewById(R.id.point_layout);
        assertEquals(R.drawable.page_indicator_unfocused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(2, blog.adapter.getCount());
        // The newly submitted post is the first item in the adapter.
        ModelDetailBlogBean post = (ModelDetailBlogBean) blog.adapter.getItems().get(0);
        assertEquals("four", post.content);

        ListView list = blog.blogListView.getRefreshableView();
        // A row from getView with a null convertView carries the same click listeners the adapter
        // binds, so its buttons can be clicked outside the list.
        View row = blog.adapter.getView(0, null, list);
        row.findViewById(R.id.blog_favorite_btn).performClick();
        Async.settle();
        // One praise is stored on the backend, and the bean's praiseCount is updated in place to
        // 1.
        assertEquals(1, TestBackend.list("praises").size());
        assertEquals(1, post.praiseCount);
        row.findViewById(R.id.blog_favorite_btn).performClick();
        Async.settle();
        // A second praise of the same post is answered with 已经赞过.
        assertEquals("已经赞过", ShadowToast.getTextOfLatestToast());

        // a 4-photo post shows 2x2: the cells of the second row open the 3rd and 4th photo
        row.findViewById(R.id.photo_4).performClick();
        Intent third = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), third.getComponent().getClassName());
        assertEquals(2, third.getIntExtra("position", -1));
        row.findViewById(R.id.photo_5).performClick();
        Intent fourth = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, fourth.getIntExtra("position", -1));
        assertEquals(4, ((ArrayList<?>) fourth.getSerializableExtra("list")).size());
        // The viewer built from the captured intent has all four photos and opens on index 3.
        ShowPhotoActivity viewer = Robolectric.buildActivity(ShowPhotoActivity.class, fourth).setup().get();
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());

        row.findViewById(R.id.blog_remark_btn).performClick();
        Intent remarks = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelDetailBlogRemarkActivity.class.getName(), remarks.getComponent().getClassName());
        // The remark screen receives the post's id as the "id" extra.
        assertEquals(post.id, remarks.getStringExtra("id"));
        ModelDetailBlogRemarkActivity remark = Robolectric.buildActivity(ModelDetailBlogRemarkActivity.class, remarks).setup().get();
        Async.settle();
        remark.findViewById(R.id.model_blog_remark_send).performClick();
        // Sending an empty input is rejected with a toast.
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        EditText input = remark.findViewById(R.id.model_blog_remark_input);
        // The text has a space, Chinese characters and an ampersand, which would end a query
        // parameter if sent unencoded. The content is stored unchanged.
        input.setText("好看 & nice");
        remark.findViewById(R.id.model_blog_remark_send).performClick();
        Async.settle();
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        assertEquals("好看 & nice", TestBackend.list("remarks").get(0).getAsJsonObject().get("content").getAsString());
        ListAdapter remarkList = ((PullToRefreshListView) remark.findViewById(R.id.mListView)).getRefreshableView().getAdapter();
        // The list may wrap its adapter when it has headers or footers. Unwrapping counts only the
        // remark rows.
        if (remarkList instanceof HeaderViewListAdapter) {
            remarkList = ((HeaderViewListAdapter) remarkList).getWrappedAdapter();
        }
        assertEquals(1, remarkList.getCount());
    }
}
