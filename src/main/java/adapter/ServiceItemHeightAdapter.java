/*
 * Uses the same row layout as ServiceItemAdapter, but forces only the image height to imageHeight,
 * while the width keeps whatever the layout declares. The first row created gives up its
 * LinearLayout params, which are changed once and then shared by all rows, so every image gets the
 * same height.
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
 * @describe 服务图片适配器，图片高度固定
 */
public class ServiceItemHeightAdapter extends ListBaseAdapter<BaseServiceItemBean> {
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions displayOptions;
  /**
   * Height in pixels given by the owner; 200 gives every image a 200 px height.
   */
  private int imageHeight;
  private LinearLayout.LayoutParams layoutParams;

  public ServiceItemHeightAdapter(Activity activity, int imageHeight) {
    super(activity);
    this.imageHeight = imageHeight;
    displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shape_white_bg).cacheInMemory()
        .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    BaseServiceItemBean bean = items.get(pos);
    View view = convertView;
    ServiceItemHeightHolder holder;

    if (view == null) {
      view = inflater.inflate(R.layout.listitem_service_simple, null);
      holder = new ServiceItemHeightHolder();
      holder.imageView = (ImageView) view.findViewById(R.id.service_simple_img);
      if (layoutParams == null) {
        // Changes the first image's own params object, which all later rows then reuse; the width
        // from the layout stays untouched.
        layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.height = imageHeight;
      }
      // Applied only when a row is created; recycled rows already hold the shared params.
      holder.imageView.setLayoutParams(layoutParams);

      view.setTag(holder);
    } else {
      holder = (ServiceItemHeightHolder) view.getTag();
    }

    // Not guarded, so exceptions from the lookup or the load reach the caller.
    imageLoader.displayImage(bean.path, holder.imageView, displayOptions);

    return view;
  }

  static class ServiceItemHeightHolder {
    ImageView imageView;
  }
}
