/*
 * Shows each event's logo as a banner as wide as the screen and half as tall. The inflated row
 * itself is cast to ImageView, so listitem_event must have an ImageView as its root.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.EventBean;

/**
 * @describe 活动adapter
 */
public class EventBeanAdapter extends ListBaseAdapter<EventBean> {
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.shape_white_bg).cacheInMemory(true).cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565).build();

  public EventBeanAdapter(Activity activity) {
    super(activity);
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    // This lookup sits outside the try, so a null list or a bad position throws to the caller
    // instead of being swallowed.
    EventBean bean = items.get(pos);
    View view = convertView;

    try {
      if (view == null) {
        view = inflater.inflate(R.layout.listitem_event, null);
      }
      ImageView imageView = (ImageView) view;
      // Inflating with a null parent leaves the view without layout params, so the first bind
      // sizes it. A 1080 px screen gives 1080 by 540, and integer division turns an odd 1081 into
      // 540.
      if (imageView.getLayoutParams() == null) {
        imageView.setLayoutParams(new AbsListView.LayoutParams(MyApplication.getScreenWidth(activity),
            MyApplication.getScreenWidth(activity) / 2));
      }

      // The white background shape shows until the logo loads; RGB_565 uses two bytes per pixel
      // instead of the four of ARGB_8888.
      imageLoader.displayImage(bean.logo, imageView, displayOptions);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }
}
