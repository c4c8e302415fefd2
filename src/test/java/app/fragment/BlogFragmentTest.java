package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelDetailBlogRemarkActivity;
import com.syravel.android.app.activity.ModelHomePageActivity;
import com.syravel.android.app.activity.SubmitMiniBlogActivity;
import com.syravel.android.app.bean.ModelDetailBlogBean;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Async;
import testsupport.TestBackend;

/** My blog (我的兔窝, tab 我的徽记): my posts, praise, remarks, delete, and a new post listed. */
@RunWith(RobolectricTestRunner.class)
public class BlogFragmentTest {
    private UserInfoBean lily;

    @Before
    public void setUp() {
        // Reset first so posts, praises and blogs left by an earlier test do not change the counts
        // asserted below.
        TestBackend.reset();
        lily = TestBackend.login("13900000001", "123456");
        // home() builds the page with no extras, so the user saved here decides whose blog it
        // shows; it must be saved before home() runs.
        MyApplication.saveUserInfo(lily);
    }

    /** My home page as MyInfoActivity's 我的兔窝 opens it (no extras). */
    public static ModelHomePageActivity home() {
        ModelHomePageActivity a = Robolectric.buildActivity(ModelHomePageActivity.class).setup().get();
        // Wait for the page's loads to finish before callers read any views or adapters.
        Async.settle();
        return a;
    }

    /** Taps the bottom tab (the bar holds a divider between tabs). */
    public static void tab(ModelHomePageActivity a, int index) {
        ((LinearLayout) a.findViewById(R.id.bottomlist)).getChildAt(index * 2).performClick();
        // A tab switch starts a new load, so wait for it before reading the new tab.
        Async.settle();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myPostsPraiseRemarkDeleteAndPost() {
        // Created before the page opens so the first load already lists it. With the one blog
        // already in the backend that makes two items, newest first.
        TestBackend.api(lily.token, "submitMiniBlog.htm?userId=1&content=two&photoList=p1.png,p2.png");
        ModelHomePageActivity home = home();
        assertEquals("我的徽记", text(home.getWindow().getDecorView(), R.id.middle_title));
        // The fragment's tag is its tab title.
        BlogFragment blog = (BlogFragment) home.getSupportFragmentManager().findFragmentByTag("我的徽记");
        ListView list = blog.blogList.getRefreshableView();
        assertEquals("Lily", text(home.getWindow().getDecorView(), R.id.model_detail_nick_name));
        assertEquals(2, blog.pagerAdapter.getCount()); // the adType 1 banners
        assertEquals(2, blog.blogAdapter.getCount());
        ModelDetailBlogBean post = blog.blogAdapter.getItems().get(0);
        assertEquals("two", post.content);
        assertEquals(2, post.photoList.size());

        // A fresh row for position 0. Its buttons act on that bean, so the later checks read the
        // same post object.
        View row = blog.blogAdapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.blog_delete_btn).getVisibility());
        row.findViewById(R.id.blog_favorite_btn).performClick();
        Async.settle();
        assertEquals(1, post.praiseCount);
        assertEquals(1, TestBackend.list("praises").size());
        // A second praise on the same post is refused and only shows a toast.
        row.findViewById(R.id.blog_favorite_btn).performClick();
        Async.settle();
        assertEquals("已经赞过", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.blog_remark_btn).performClick();
        Intent remarks = shadowOf(home).getNextStartedActivity();
        assertEquals(ModelDetailBlogRemarkActivity.class.getName(), remarks.getComponent().getClassName());
        assertEquals(post.id, remarks.getStringExtra("id"));

        // Delete must drop the row from the adapter and the blog from the backend: 2 become 1.
        row.findViewById(R.id.blog_delete_btn).performClick();
        Async.settle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, blog.blogAdapter.getCount());
        assertEquals(1, TestBackend.list("blogs").size());

        // the title's add button posts a mini-blog; back on the tab the list reloads with it
        home.findViewById(R.id.right_title).performClick();
        // Started for a result, and that result makes the tab reload its list.
        ShadowActivity.IntentForResult post2 = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SubmitMiniBlogActivity.class.getName(), post2.intent.getComponent().getClassName());
        SubmitMiniBlogActivity submit = Robolectric.buildActivity(SubmitMiniBlogActivity.class, post2.intent).setup().get();
        Async.settle();
        ((EditText) submit.findViewById(R.id.mini_blog_content)).setText("新 的 一天");
        submit.findViewById(R.id.right_title).performClick();
        // Submitting is asynchronous, and the screen finishes only after the post is saved.
        assertTrue(Async.until(submit::isFinishing));
        // The two activities are built separately, so the result is handed back to home by hand.
        shadowOf(home).receiveResult(post2.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        Async.settle();
        // One left after the delete plus the new post makes 2, with the new one first.
        assertEquals(2, blog.blogAdapter.getCount());
        assertEquals("新 的 一天", blog.blogAdapter.getItems().get(0).content);
    }

    @Test
    public void headerShowsFansAndAuthIconsOnce() {
        // Two other users follow user 1, which gives the fans count of 2.
        TestBackend.api(TestBackend.login("13900000002", "123456").token, "submitConcerns.htm?toUserId=1");
        TestBackend.api(TestBackend.login("13900000003", "123456").token, "submitConcerns.htm?toUserId=1");
        ModelHomePageActivity home = home();
        View root = home.getWindow().getDecorView();
        // two fans (the constellation is 1); one model icon, though the header was filled twice
        assertEquals(home.getString(R.string.model_detail_fans_count, 2), text(root, R.id.fans_count));
        assertEquals(home.getString(R.string.model_detail_no, "1"), text(root, R.id.user_no));
        // More than one child would mean the icons were added again without clearing the layout.
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.auth_icon_layout)).getChildCount());
    }
}
