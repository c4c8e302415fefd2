/*
 * Shows a full-screen, swipeable album of the BaseServiceItemBean list passed in the "list" extra,
 * opening at the "position" extra. Each page view is cached in its own slot of pageViews. The
 * inner adapter inflates a page on first use and reuses it from its slot afterwards, and it starts
 * loading that item's image each time the page is instantiated. A tap on the root view finishes
 * the activity.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.BaseServiceItemBean;

import java.util.ArrayList;

public class SceneAlbumDetailActivity extends BaseActivity
{
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private AlbumPagerAdapter pagerAdapter;
    private ArrayList<BaseServiceItemBean> items;
    private View[] pageViews;
    private int startPosition;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_album_detail);
        ViewUtils.inject(this);
        items = (ArrayList<BaseServiceItemBean>) getIntent().getSerializableExtra("list");
        // A missing extra yields an empty list, so the page count is zero instead of the code
        // failing on null.
        if (items == null)
        {
            items = new ArrayList<BaseServiceItemBean>();
        }
        startPosition = getIntent().getIntExtra("position", 0);
        // Sized once here, and getCount returns this length, so later changes to items do not
        // change the number of pages.
        pageViews = new View[items.size()];
        screenWidth = MyApplication.getScreenWidth(this);
        pagerAdapter = new AlbumPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps a position past the last page to the last page.
        viewPager.setCurrentItem(startPosition);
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

    public class AlbumPagerAdapter extends PagerAdapter
    {
        final SceneAlbumDetailActivity activity = SceneAlbumDetailActivity.this;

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
            // POSITION_NONE makes ViewPager treat every page as changed whenever the adapter is
            // notified, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            // Views are removed and their slots cleared only when there are more than three pages;
            // otherwise they stay cached in pageViews.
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
            // Since getCount equals pageViews.length, position is already below the length and the
            // modulo leaves it unchanged; for example, 4 % 10 is 4.
            position = position % pageViews.length;
            try
            {
                View view = pageViews[position];
                ViewHolder viewHolder;
                // A null slot means the page was never built or was cleared by destroyItem. The
                // holder is stored as the view's tag, so a reused view finds its image and
                // progress bar again.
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
                imageLoader.loadImage(items.get(position).path, new AlbumImageLoadListener(this, viewHolder));
                imageLoader.displayImage(items.get(position).path, viewHolder.image);
                ((ViewPager) container).addView(view, 0);
                view.setOnClickListener(new SceneAlbumBackClickListener(this));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // If an exception occurs, it is printed and the slot is still returned, which is null
            // if inflation itself failed.
            return pageViews[position];
        }

        class ViewHolder
        {
            ImageView image;
            View progressBar;
        }
    }
}
