/*
 * Base for the tabs of a service detail screen, which share one header and the host's loading
 * view. The header holds a logo half as tall as it is wide, plus three tab labels. onCreate builds
 * the header from the serviceBean passed in the intent. Subclasses inflate their layout and set
 * selectedTab in onCreateView, then attach headerView and call updateTabs in onActivityCreated.
 * Tab clicks come back to onClick, which asks the host activity to show another tab.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.BaseFragmentActivity;
import com.syravel.android.app.activity.BaseServiceDetailActivity;
import com.syravel.android.app.bean.BaseServiceBean;

public class BaseServiceFragment extends Fragment implements View.OnClickListener {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions imageOptions;
    /**
     * loadingView belongs to the host activity and is shared by every fragment on it; headerView
     * is built here and attached by a subclass.
     */
    protected View rootView, headerView, loadingView;// headerview: service_logo
    protected ImageView logoView;
    protected TextView tab1, tab2, tab3;
    /**
     * 1-based tab number of the subclass; onClick compares it with the tapped tab, while showTab
     * is given the 0-based index.
     */
    protected int selectedTab;
    protected BaseServiceBean serviceBean; // intent bean

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything runs in one try: if the host is not the expected activity type or the extra
        // is missing, the later fields stay null and the error is only logged.
        try {
            loadingView = ((BaseFragmentActivity) getActivity()).loadingView;
            serviceBean = (BaseServiceBean) getActivity().getIntent().getSerializableExtra("bean");
            headerView = getActivity().getLayoutInflater().inflate(R.layout.base_service_header, null);
            logoView = (ImageView) headerView.findViewById(R.id.service_logo);
            tab1 = (TextView) headerView.findViewById(R.id.tab1);
            tab2 = (TextView) headerView.findViewById(R.id.tab2);
            tab3 = (TextView) headerView.findViewById(R.id.tab3);
            // The host must supply at least three tab names; index 0 labels tab1, index 1 tab2,
            // index 2 tab3.
            String[] tagNames = ((BaseServiceDetailActivity) getActivity()).tabTags;
            tab1.setText(tagNames[0]);
            tab2.setText(tagNames[1]);
            tab3.setText(tagNames[2]);
            tab1.setOnClickListener(this);
            tab2.setOnClickListener(this);
            tab3.setOnClickListener(this);
            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.shape_white_bg)
                    .cacheInMemory()
                    .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The logo fills the screen width at half that height, e.g. a screen 1080 px wide
            // gives a 1080 x 540 logo.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyApplication.getScreenWidth(getActivity()), MyApplication.getScreenWidth(getActivity()) / 2);
            logoView.setLayoutParams(params);
            imageLoader.displayImage(serviceBean.logo, logoView, imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets all three tabs to a transparent background and the secondary text color, then
     * highlights only the one matching selectedTab; any value outside 1 to 3 leaves none
     * highlighted.
     */
    protected void updateTabs() {
        tab1.setBackgroundColor(Color.TRANSPARENT);
        tab2.setBackgroundColor(Color.TRANSPARENT);
        tab3.setBackgroundColor(Color.TRANSPARENT);
        tab1.setTextColor(getResources().getColor(R.color.textcolor_2));
        tab2.setTextColor(getResources().getColor(R.color.textcolor_2));
        tab3.setTextColor(getResources().getColor(R.color.textcolor_2));
        switch (selectedTab) {
            case 1:
                tab1.setBackgroundColor(Color.WHITE);
                tab1.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                tab2.setBackgroundColor(Color.WHITE);
                tab2.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 3:
                tab3.setBackgroundColor(Color.WHITE);
                tab3.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                // Tapping the tab already selected does nothing; otherwise tab N maps to host
                // index N-1.
                if (selectedTab != 1)
                    ((BaseServiceDetailActivity) getActivity()).showTab(0);
                break;
            case R.id.tab2:
                if (selectedTab != 2)
                    ((BaseServiceDetailActivity) getActivity()).showTab(1);
                break;
            case R.id.tab3:
                if (selectedTab != 3)
                    ((BaseServiceDetailActivity) getActivity()).showTab(2);
                break;
        }
    }
}
