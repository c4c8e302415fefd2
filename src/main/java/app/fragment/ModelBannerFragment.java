/*
 * Base fragment for model detail pages. It shares the host activity's HTTP helper and loading view
 * and drives a banner ViewPager with a row of dot indicators. Subclasses call initViewPager with a
 * view holding the pager and dot layout, then loadBanners to request ad images. The page count,
 * the cached ImageView array and the dots are all sized from imageUrls at the moment
 * initBannerIndicators runs, and onPageSelected moves the focus to the dot of the selected page.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.BaseFragmentActivity;

import app.util2.ProgressHelper;

import java.util.ArrayList;

public class ModelBannerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public View rootView;
    public ViewPager viewPager;
    public AbHttpUtil httpUtil;
    public View loadingView;
    public DisplayImageOptions roundedOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private int imageSize;
    private DisplayImageOptions bannerOptions;
    private LinearLayout pointLayout;
    /**
     * One cached page view per banner URL, created lazily by the adapter.
     */
    private ImageView[] bannerImages;
    private int pageCount;


    public ModelBannerFragment() {
    }

    private ArrayList<ImageView> indicatorViews = new ArrayList<>();

    ArrayList<String> imageUrls = new ArrayList<>();
    BannerPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a BaseFragmentActivity; httpUtil and loadingView are
        // shared with that activity rather than owned by this fragment.
        httpUtil = ((BaseFragmentActivity) getActivity()).httpUtil;
        loadingView = ((BaseFragmentActivity) getActivity()).loadingView;
        // If the activity has no loading view yet, one is created and stored back on the activity
        // so later fragments reuse it.
        if (loadingView == null) {
            loadingView = ProgressHelper.showActivityIndicator(getActivity());
            ((BaseFragmentActivity) getActivity()).loadingView = loadingView;
        }
        bannerOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The rounded options fall back to the default avatar while loading, on an empty URI and
        // on failure; subclasses use them for avatars.
        roundedOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultavatar).showImageForEmptyUri(R.drawable.defaultavatar).showImageOnFail(R.drawable.defaultavatar).displayer(new RoundedBitmapDisplayer(360)).cacheOnDisk(true).build();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void loadBanners(int adType) {
        loadingView.setVisibility(View.VISIBLE);
        String url = String.format("http://app.service.example:80/api/queryAdPhotoList.htm?adType=%s", adType);
        httpUtil.get(url, new AdListCallback(this, adType));
    }

    //用来初始化viewPager,顾名思义也; bannerView holds the viewpager and point_layout (e.g. a list header)
    protected void initViewPager(View bannerView) {
        viewPager = (ViewPager) bannerView.findViewById(R.id.viewpager);
        pointLayout = (LinearLayout) bannerView.findViewById(R.id.point_layout);
        imageSize = MyApplication.screenWidth;
        // The pager spans the full screen width and is half as tall; for example, 1080 px wide
        // gives 540 px high.
        viewPager.getLayoutParams().width = imageSize;
        viewPager.getLayoutParams().height = imageSize / 2;
        // Order matters here: the adapter constructor reads imageSize, and initBannerIndicators
        // must fill bannerImages before setAdapter because getCount returns bannerImages.length.
        pagerAdapter = new BannerPagerAdapter();
        initBannerIndicators();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    void initBannerIndicators() {
        // Rebuilding clears the old dots and resizes bannerImages to the current imageUrls count;
        // with no URLs the pager has zero pages and no dots.
        indicatorViews.clear();
        pageCount = imageUrls.size();
        bannerImages = new ImageView[pageCount];
        int pwidth = (int) AbViewUtil.dip2px(getActivity(), 8);
        pointLayout.removeAllViews();
        LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(pwidth, pwidth));
        pparams.leftMargin = 5;
        pparams.rightMargin = 5;
        for (int i = 0; i < pageCount; i++) {
            ImageView iv = new ImageView(getActivity());
            // indicatorViews was cleared above, so only the first dot starts focused, matching
            // page 0.
            if (indicatorViews.size() == 0) {
                iv.setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                iv.setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorViews.add(iv);
            pointLayout.addView(iv, pparams);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes indicatorViews directly, so this relies on one dot per page.
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setBackgroundResource(i == position ? R.drawable.page_indicator_focused
                    : R.drawable.page_indicator_unfocused);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class BannerPagerAdapter extends PagerAdapter {

        private ViewPager.LayoutParams params = new ViewPager.LayoutParams();

        public BannerPagerAdapter() {
            // Pages are laid out square at imageSize, even though the pager itself is only half as
            // tall.
            params.height = imageSize;
            params.width = imageSize;
        }

        @Override
        public int getCount() {
            return bannerImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 销毁一个页卡
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            // Page views are removed and dropped from the cache only when there are more than 3
            // banners; with 3 or fewer, destroyed pages keep their cached views.
            if (bannerImages.length > 3) {
                int p = position % bannerImages.length;
                ((ViewPager) container).removeView(bannerImages[p]);
                bannerImages[p] = null;
            }
        }

        /**
         * 创建一个页卡
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // Reuses the cached view for this slot or creates a center-cropped one, then loads the
            // URL into it. Any exception is swallowed, and the cached entry, possibly null, is
            // returned.
            int p = position % bannerImages.length;
            try {
                ImageView ad = bannerImages[p];
                if (ad == null) {
                    ad = new ImageView(getActivity());
                    ad.setLayoutParams(params);
                    ad.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bannerImages[p] = ad;
                }
                imageLoader.displayImage(imageUrls.get(position), ad, bannerOptions);
                ((ViewPager) container).addView(ad, 0);
            } catch (Exception e) {
            }
            return bannerImages[p];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so reloaded images are shown.
            return POSITION_NONE;
        }
    }
}
