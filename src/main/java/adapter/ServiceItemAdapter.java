/*
 * Shows service pictures in rows whose image is imageSize wide and half as tall. The first row
 * created takes the layout's own LinearLayout params and resizes them, and every later row reuses
 * that same object. The image in listitem_service_simple must therefore sit in a LinearLayout.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.BaseServiceItemBean;

/**
 * @describe 服务图片适配器，图片宽度固定，高度为宽度一半
 */
public class ServiceItemAdapter extends ListBaseAdapter<BaseServiceItemBean> {
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions displayOptions;
  /**
   * Width in pixels given by the owner; 400 gives 400 by 200 images, and an odd 401 also gives a
   * height of 200.
   */
  private int imageSize;
  private LinearLayout.LayoutParams layoutParams;

  public ServiceItemAdapter(Activity activity, int imageSize) {
    super(activity);
    this.imageSize = imageSize;
    displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shape_white_bg).cacheInMemory()
        .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    BaseServiceItemBean bean = items.get(pos);
    View view = convertView;
    ServiceItemHolder holder;

    if (view == null) {
      view = inflater.inflate(R.layout.listitem_service_simple, null);
      holder = new ServiceItemHolder();
      holder.imageView = (ImageView) view.findViewById(R.id.service_simple_img);
      if (layoutParams == null) {
        // The first inflated image's params become the shared instance; the cast fails if the
        // image's parent is not a LinearLayout.
        layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize / 2;
      }
      // Applied only when a row is created; recycled rows already hold the shared params.
      holder.imageView.setLayoutParams(layoutParams);

      view.setTag(holder);
    } else {
      holder = (ServiceItemHolder) view.getTag();
    }

    // Not guarded, so a null list, a bad position or a failed cast throws to the caller.
    imageLoader.displayImage(bean.path, holder.imageView, displayOptions);

    return view;
  }

  static class ServiceItemHolder {
    ImageView imageView;
  }
}
