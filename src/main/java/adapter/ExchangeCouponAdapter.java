/*
 * Shows each coupon's image as a banner as wide as the screen and half as tall, loaded from the
 * bean's image URL with memory and disk caching. The inflated coupon row is used directly as the
 * ImageView, so its layout root must be one.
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
import com.syravel.android.app.bean.CouponBean;

/**
 * @describe 优惠券adapter
 */
public class ExchangeCouponAdapter extends ListBaseAdapter<CouponBean> {
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
      .showStubImage(R.drawable.shape_white_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
      .build();

  public ExchangeCouponAdapter(Activity activity) {
    super(activity);
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    View view = convertView;
    // Everything, including the item lookup, is inside the try. A bad position or a failed cast is
    // printed, and the view is returned as built, possibly null.
    try {
      CouponBean bean = items.get(pos);

      if (view == null) {
        view = inflater.inflate(R.layout.listitem_coupon, null);
      }
      ImageView imageView = (ImageView) view;
      // Only views without params are sized, which covers freshly inflated rows; a 720 px screen
      // gives 720 by 360.
      if (imageView.getLayoutParams() == null) {
        imageView.setLayoutParams(new AbsListView.LayoutParams(MyApplication.getScreenWidth(activity),
            MyApplication.getScreenWidth(activity) / 2));
      }

      imageLoader.displayImage(bean.image, imageView, displayOptions);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }
}
