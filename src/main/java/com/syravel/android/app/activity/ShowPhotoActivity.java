/*
 * Shows a full-screen, swipeable viewer for the photo path strings passed in the "list" extra,
 * starting at the "position" extra. Each page view is cached in its own slot of pageViews. The
 * inner adapter inflates a page once and reuses it from its slot afterwards. Each time a page is
 * instantiated, it shows the progress bar and starts loading that photo. A tap on the root view
 * finishes the activity.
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

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity
{
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<String> photoPaths;
    private View[] pageViews;
    private int startPosition;

    private int screenWidth;

    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_album_detail);
        ViewUtils.inject(this);
        photoPaths = (ArrayList<String>) getIntent().getSerializableExtra("list");
        // A missing extra yields an empty list, so the viewer has zero pages instead of failing on
        // null.
        if (photoPaths == null)
        {
            photoPaths = new ArrayList<String>();
        }
        startPosition = getIntent().getIntExtra("position", 0);
        // Sized once here, and getCount returns this length, so the page count stays fixed for the
        // activity's lifetime.
        pageViews = new View[photoPaths.size()];
        screenWidth = MyApplication.getScreenWidth(this);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);

        // Memory and disk caching avoid fetching a photo again when its page is rebuilt, and
        // RGB_565 uses 2 bytes per pixel instead of 4. These options go only to loadImage;
        // displayImage uses the loader's defaults.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    @OnClick({R.id.root})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.root:
                this.finish();
                break;
        }
        super.onClick(view);
    }

    public class PhotoPagerAdapter extends PagerAdapter
    {
        final ShowPhotoActivity activity = ShowPhotoActivity.this;

        @Override
        public int getCount()
        {
            return pageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself, so an identity check matches each page
            // to its view.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes ViewPager rebuild every page whenever the adapter is notified.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            // Views are removed and their slots nulled only when there are more than three photos;
            // with three or fewer, every page stays cached.
            if (pageViews.length > 3)
            {
                position = position % pageViews.length;
                ((ViewPager) container).removeView(pageViews[position]);
                pageViews[position] = null;
            }
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            // Since getCount equals pageViews.length, position is already in range and the modulo
            // leaves it unchanged; for example, 2 % 5 is 2.
            position = position % pageViews.length;
            try
            {
                View view = pageViews[position];
                ViewHolder viewHolder;
                // A null slot means the page was never built or was cleared by destroyItem. The
                // holder is kept as the view's tag so a reused view finds its image and progress
                // bar again.
                if (view == null)
                {
                    view = getLayoutInflater().inflate(R.layout.listitem_album, null);
                    viewHolder = new ViewHolder();
                    viewHolder.image = (ImageView) view.findViewById(R.id.model_album_item);
                    viewHolder.progressBar = view.findViewById(R.id.progressbar);
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    pageViews[position] = view;
                    view.setTag(viewHolder);
                } else
                {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // The progress bar is shown on every instantiation, and the loadImage listener
                // receives the holder that carries it; displayImage binds the same path to the
                // image view.
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                imageLoader.loadImage(photoPaths.get(position), imageOptions, new ShowPhotoImageLoadListener(this, viewHolder));
                imageLoader.displayImage(photoPaths.get(position), viewHolder.image);
                ((ViewPager) container).addView(view, 0);
                view.setOnClickListener(new ShowPhotoBackClickListener(this));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // If an exception occurs, it is printed and the slot is returned regardless, which is
            // null if inflation failed.
            return pageViews[position];
        }

        class ViewHolder
        {
            ImageView image;
            View progressBar;
        }
    }
}
