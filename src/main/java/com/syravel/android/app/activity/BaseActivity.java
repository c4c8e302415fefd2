/*
 * Base activity that, on create, obtains the shared AbHttpUtil, adds a hidden loading view and
 * builds image display options. It also offers title-bar helpers, a one-second click debounce,
 * page-start shortcuts and a banner carousel. The carousel runs from imageUrls: initViewPager
 * sizes the pager to the screen width at half that height, and initPointIndicator allocates one
 * cached image slot and one dot per URL. ImagePagerAdapter fills the slots lazily through
 * ImageLoader, and onPageSelected moves the highlighted dot. imageUrls must be filled before
 * initViewPager, because the page count is taken from it then and not read again.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import java.util.ArrayList;

import app.util2.ProgressHelper;

public class BaseActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager viewPager;
	private int pagerSize;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions imageOptions;
	protected AbHttpUtil httpUtil;

	private LinearLayout pointLayout;// 轮播图圆点组
	private ArrayList<ImageView> pointViews = new ArrayList<ImageView>();
	/**
	 * Banner image links; their count at the time initPointIndicator runs fixes the number of
	 * pages and dots.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();// 滚动图片的链接数组
	ImagePagerAdapter pagerAdapter;
	private int pageCount;
	/**
	 * One slot per banner page, allocated in initPointIndicator and filled on demand by the
	 * adapter; getCount depends on this array being allocated.
	 */
	private ImageView[] pageImages;
	protected TextView leftTitleText;// 左侧标题文本
	protected TextView middleTitle;
	protected ImageView leftTitleImage;
	protected View rightTitle;
	protected View loadingView;
	protected static final int MIN_SIZE = 150;

	/**
	 * Updated only when checkClickInterval accepts a click; it starts at 0, so the first click is
	 * accepted.
	 */
	protected long lastClickTime;// 最后点击的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取http请求 实例化
		httpUtil = AbHttpUtil.getInstance(this);
		// Created before any content view is set; it stays GONE until a request such as
		// loadAdPhotos shows it.
		initLoadingView();
		// Shows the gray shape while loading, caches in memory and on disk, and decodes as RGB_565
		// at two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shape_gray_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Needs a layout with viewpager and point_layout. The pager takes the full screen width and
	 * half of it as height, e.g. a 1080 px screen gives 1080 by 540.
	 */
	void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerSize = MyApplication.screenWidth;
		viewPager.getLayoutParams().width = pagerSize;
		viewPager.getLayoutParams().height = pagerSize/2;
		pagerAdapter = new ImagePagerAdapter();

		// Must precede setAdapter, because the adapter's getCount reads pageImages, which this
		// call allocates.
		initPointIndicator();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initPointIndicator() {
		pointLayout = (LinearLayout) findViewById(R.id.point_layout);
		// Clearing both the list and the layout lets a repeated call rebuild the dots without
		// leftovers and keeps pointViews indexed by page position.
		pointViews.clear();
		// 定义图片的数量
		pageCount = imageUrls.size();
		pageImages = new ImageView[pageCount];

		int size = (int) AbViewUtil.dip2px(getApplicationContext(), 8);
		// 移除之前点的内存和空间
		pointLayout.removeAllViews();
		// 添加新的点
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(size, size));
		// These margins are plain pixels, unlike the dot size, which is 8 dp converted to pixels.
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;

		for (int i = 0; i < pageCount; i++) {
			ImageView view = new ImageView(this);
			// Only the first dot added starts focused, matching page 0; with no URLs, no dots are
			// added.
			if (pointViews.size() == 0) {
				// 第一个点被选中
				view.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				view.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			pointViews.add(view);
			pointLayout.addView(view, layoutParams);
		}
	}

	/**
	 * Binds the title bar's middle and right views of the layout to their fields.
	 */
	protected void initViews() {
		middleTitle = (TextView) findViewById(R.id.middle_title);
		rightTitle = findViewById(R.id.right_title);
	}

	protected void initLoadingView() {
		loadingView = ProgressHelper.showActivityIndicator(this);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * A click within 1000 ms of the last accepted one returns false and does not restart the
	 * window. E.g. after a click accepted at t=0, a click at 600 is rejected and one at 1000 is
	 * accepted, since 1000 is not below 1000.
	 */
	protected boolean checkClickInterval() {
		if ((System.currentTimeMillis() - lastClickTime) < 1000) {
			return false;
		}
		lastClickTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * Empty here; subclasses override it, and the title views wired in setLeftImage and
	 * setRightImage report their clicks to it.
	 */
	@Override
	public void onClick(View v) {
	}

	public void startPage(Class<?> p) {
		Intent intent = new Intent(this, p);
		super.startActivity(intent);
	}

	public void startPageForResult(Class<?> page, int requestCode) {
		Intent intent = new Intent(this, page);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Looks up left_title as an ImageView, while setLeftTitle casts the same id to TextView, so a
	 * given layout suits only one of the two.
	 */
	protected void setLeftImage(int resourceId) {
		leftTitleImage = (ImageView) findViewById(R.id.left_title);
		leftTitleImage.setImageResource(resourceId);
		leftTitleImage.setOnClickListener(this);
	}

	protected void setRightImage(int resourceId) {
		rightTitle = (TextView) findViewById(R.id.right_title);
		rightTitle.setBackgroundResource(resourceId);
		rightTitle.setOnClickListener(this);
	}

	protected void setLeftTitle(String title) {
		leftTitleText = (TextView) findViewById(R.id.left_title);
		leftTitleText.setText(title);
	}

	protected void setMiddleTitle(String title) {
		middleTitle = (TextView) findViewById(R.id.middle_title);
		middleTitle.setText(title);
	}

	/**
	 * Shows or hides the title bar's back view (title_left), where the layout has one.
	 */
	protected void setTitleLeftVisibility(int visibility) {
		View titleLeft = findViewById(R.id.title_left);
		if (titleLeft != null) {
			titleLeft.setVisibility(visibility);
		}
	}

	/**
	 * Shows the title-bar parts whose bits are set and hides the others: 1 the back view
	 * (title_left), 2 the middle title, 4 the right view. 3 is back and title.
	 */
	protected void setTitleStyle(int style) {
		// Bit i of style governs parts[i]; e.g. 5 (binary 101) shows title_left and right_title
		// and hides middle_title. Parts absent from the layout are skipped.
		int[] parts = { R.id.title_left, R.id.middle_title, R.id.right_title };
		for (int i = 0; i < parts.length; i++) {
			View part = findViewById(parts[i]);
			if (part != null) {
				part.setVisibility((style & (1 << i)) != 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	protected void setTitleBar(int leftIcon, String title, int rightIcon) {
		// A zero or negative icon id skips that side and leaves its view as the layout set it; the
		// middle title is always set.
		if (leftIcon > 0) {
			setLeftImage(leftIcon);
		}
		if (rightIcon > 0) {
			setRightImage(rightIcon);
		}
		setMiddleTitle(title);
	}

	protected void loadAdPhotos(int adType) {
			// Shows the loading view before the request; BaseActivityAdListener receives the
			// response for the given adType.
			loadingView.setVisibility(View.VISIBLE);
			String url = String
					.format("http://app.photo-api.example:80/api/queryAdPhotoList.htm?adType=%s", adType);
			httpUtil.get(url, new BaseActivityAdListener(this));
	}
	
	public class ImagePagerAdapter extends PagerAdapter {
		private ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
		public ImagePagerAdapter() {
			layoutParams.height = pagerSize;
			layoutParams.width = pagerSize;
		}

		@Override
		public int getCount() {
			return pageImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With more than three pages, a destroyed page is removed and its slot cleared, so
			// instantiateItem recreates it; otherwise nothing is removed and the slot keeps its
			// view.
			if (pageImages.length > 3) {
				int index = position % pageImages.length;
				((ViewPager) container).removeView(pageImages[index]);
				pageImages[index] = null;
			}
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Reuses the view cached in this slot, or creates a center-cropped one and stores it.
			// It then loads the image for the position and inserts the view first in the
			// container.
			int index = position % pageImages.length;
			try {
				ImageView imageView = pageImages[index];
				if (imageView == null) {
					imageView = new ImageView(BaseActivity.this);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					pageImages[index] = imageView;
				}
				imageLoader.displayImage(imageUrls.get(position), imageView,imageOptions);
				((ViewPager) container).addView(imageView, 0);
			} catch (Exception ex) {
			}
			// The returned view is the page key, and isViewFromObject matches it by identity.
			return pageImages[index];
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt when notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}

	protected int getColorValue(int res) {
		return getResources().getColor(res);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	
	@Override
	public void onPageSelected(int position) {
		// Focuses the dot at the selected position and unfocuses all others.
		for (int i = 0; i < pointViews.size(); i++) {
			pointViews.get(i).setBackgroundResource(i == position ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator_unfocused);
		}
	}
}
