/*
 * Drives the model grid's filter menu through real clicks and checks which nicknames the grid
 * shows after each submit. The test reuses ModelShowListFragmentTest's helpers to open the screen,
 * reach the grid fragment and read its names. The tag helper clicks style cells by their label.
 * Choices made in the menu carry over from one submit to the next, so the order of clicks decides
 * what each assertion expects. Async.settle after every submit lets the grid's reload finish
 * before its names are read.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syravel.android.app.R;
import com.syravel.android.app.activity.ModelShowActivity;
import com.syravel.android.app.bean.DistrictBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.util2.DistrictManager;
import kankan.wheel.widget.WheelView;
import testsupport.Async;
import testsupport.TestBackend;

/** The filter side menu (age, sex, style tags, province and city) fills the model grid. */
@RunWith(RobolectricTestRunner.class)
public class FilterMenuFragmentTest {

    @Before
    public void setUp() {
        // Every test starts from the same backend data, not from users or follows that an earlier
        // test created.
        TestBackend.reset();
    }

    /**
     * Clicks the property_value text of every style cell whose label equals the given one. No
     * match means no click, and each matching cell gets its own click.
     */
    static void tag(ViewGroup styles, String label) {
        for (int i = 0; i < styles.getChildCount(); i++) {
            TextView text = styles.getChildAt(i).findViewById(R.id.property_value);
            if (label.equals(text.getText().toString())) {
                text.performClick();
            }
        }
    }

    @Test
    public void filtersFillTheGrid() {
        ModelShowActivity activity = ModelShowListFragmentTest.open();
        ModelShowListFragment grid = ModelShowListFragmentTest.grid(activity);
        // The left title button is clicked first. All later lookups search the view of the
        // fragment hosted in R.id.menu.
        activity.findViewById(R.id.left_title).performClick();
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu).getView();

        menu.findViewById(R.id.age_child).performClick();
        menu.findViewById(R.id.sex_man).performClick();
        // With child and man chosen, Leo is the only model that should remain in the grid.
        menu.findViewById(R.id.submit_btn).performClick();
        Async.settle();
        assertEquals(Arrays.asList("Leo"), ModelShowListFragmentTest.names(grid));

        // the last tag switches every style on, then off again
        ViewGroup styles = menu.findViewById(R.id.style);
        tag(styles, "All");
        for (int i = 0; i < styles.getChildCount(); i++) {
            // Each style cell keeps its selected state as a Boolean view tag. TRUE on every child
            // shows that clicking "All" selected the whole group.
            assertEquals(Boolean.TRUE, styles.getChildAt(i).getTag());
        }
        tag(styles, "All");
        for (int i = 0; i < styles.getChildCount(); i++) {
            assertEquals(Boolean.FALSE, styles.getChildAt(i).getTag());
        }

        // With adult, woman and the 复古 tag chosen, the grid should narrow to Mia alone.
        menu.findViewById(R.id.age_adult).performClick();
        menu.findViewById(R.id.sex_woman).performClick();
        tag(styles, "复古");
        menu.findViewById(R.id.submit_btn).performClick();
        Async.settle();
        assertEquals(Arrays.asList("Mia"), ModelShowListFragmentTest.names(grid));
        // A second click on 复古 toggles it off again, so the address check below runs without that
        // style filter.
        tag(styles, "复古");

        // province wheel: Shanghai then Beijing, each with its one city at index 0
        menu.findViewById(R.id.address).performClick();
        // The dialog opened by the address click is the latest one that Robolectric recorded.
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<DistrictBean> provinces = DistrictManager.getInstance(activity).getDistrictList();
        WheelView provinceWheel = picker.findViewById(R.id.wheelview1);
        for (String name : new String[] {"上海市", "北京市"}) {
            for (int i = 0; i < provinces.size(); i++) {
                if (name.equals(provinces.get(i).text)) {
                    // The province wheel is set first to Shanghai and then to Beijing. The
                    // confirmed text must show the last province even though the city index is 0
                    // for both.
                    provinceWheel.setCurrentItem(i);
                }
            }
        }
        picker.findViewById(R.id.okBtn).performClick();
        assertEquals("北京市", ((TextView) menu.findViewById(R.id.address)).getText().toString());
        menu.findViewById(R.id.submit_btn).performClick();
        Async.settle();
        // Adult, woman and the Beijing address together leave only Lily.
        assertEquals(Arrays.asList("Lily"), ModelShowListFragmentTest.names(grid));
    }
}
