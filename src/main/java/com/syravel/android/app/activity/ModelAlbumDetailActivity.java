/*
 * Shows the photos passed in the intent extra "list" as full-screen pages of a ViewPager, starting
 * at the index in "position". Each page view is inflated on first use and kept in itemViews, which
 * has one slot per photo and so also fixes the page count. Every time a page is instantiated, its
 * progress view is shown and the photo path is handed to imageLoader twice: loadImage with
 * displayOptions and an AlbumImageLoadingListener, and displayImage into the page's ImageView.
 * Taps on a page go to AlbumBackClickListener, and a tap on the root view finishes the activity.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelDetailPhotoBean;

import java.util.ArrayList;

public class ModelAlbumDetailActivity extends BaseActivity {

	private ArrayList<ModelDetailPhotoBean> photos;
	private int screenWidth;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	/**
	 * Page-view cache indexed like photos; a null slot means that page must be inflated again.
	 */
	private View[] itemViews;
	private DisplayImageOptions displayOptions;
	private int position;
	private PhotoPagerAdapter photoAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_album_detail);
		ViewUtils.inject(this);
		// A missing extra becomes an empty list, so itemViews has length zero and the pager shows
		// no pages.
		photos = (ArrayList<ModelDetailPhotoBean>) getIntent()
				.getSerializableExtra("list");
		if (photos == null) {
			photos = new ArrayList<ModelDetailPhotoBean>();
		}
		position = getIntent().getIntExtra("position", 0);
		// Sized only here, so photos must not grow or shrink later; getCount reads this length.
		itemViews = new View[photos.size()];
		screenWidth = MyApplication.getScreenWidth(this);
		photoAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(photoAdapter);
		// Set after the adapter so the pager already has pages to move to.
		viewPager.setCurrentItem(position);
		// Both caches are on, and RGB_565 stores two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	public class PhotoPagerAdapter extends PagerAdapter {
		ModelAlbumDetailActivity getActivity() {
			return ModelAlbumDetailActivity.this;
		}

		@Override
		public int getCount() {
			return itemViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Page views are only released when there are more than three pages
			if (itemViews.length > 3) {
				// getCount equals itemViews.length, so the modulo leaves a valid index unchanged,
				// for example 3 with five pages stays 3.
				position = position % itemViews.length;
				((ViewPager) container).removeView(itemViews[position]);
				// Clearing the slot makes instantiateItem inflate a fresh view the next time this
				// page is needed.
				itemViews[position] = null;
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			position = position % itemViews.length;
			try {
				ViewHolder holder;
				View itemView = itemViews[position];
				// A cached view already carries its ViewHolder as its tag, so only a missing view
				// is inflated.
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.listitem_album, null);

					holder = new ViewHolder();
					holder.image = (ImageView) itemView
							.findViewById(R.id.model_album_item);
					holder.progressBar = itemView.findViewById(R.id.progressbar);
					holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					itemViews[position] = itemView;
					itemView.setTag(holder);
				} else {
					holder = (ViewHolder) itemView.getTag();
				}
				// The progress view is shown again each time, because a reused page may have
				// hidden it.
				holder.progressBar.setVisibility(View.VISIBLE);
				imageLoader.loadImage(photos.get(position).path,
						displayOptions, new AlbumImageLoadingListener(this,
								holder));
				
				imageLoader.displayImage(photos.get(position).path, holder.image);
				((ViewPager) container).addView(itemView, 0);
				itemView.setOnClickListener(new AlbumBackClickListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The same view object is returned, so the identity check in isViewFromObject matches
			// it.
			return itemViews[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed, so notifyDataSetChanged makes the pager destroy and
			// rebuild all of them.
			return POSITION_NONE;
		}

		class ViewHolder {
			ImageView image;
			View progressBar;
		}
	}

	@Override
	@OnClick({ R.id.root })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:
			finish();
			break;
		}
		// The base class's click handling runs after the finish.
		super.onClick(v);
	}
}
