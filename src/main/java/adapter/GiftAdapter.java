/*
 * Lists gifts with a logo, a name and a price, reusing row views through a holder stored in each
 * view's tag. Logos load through memory and disk caches in RGB_565, with the indicator background
 * as the placeholder.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.GiftBean;

/**
 * @describe 礼物列表适配器
 */
public class GiftAdapter extends ListBaseAdapter<GiftBean> {
  public ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder() // 设置显示图片属性
      .showStubImage(R.drawable.activity_indicator_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
      .build();


  public GiftAdapter(Activity activity) {
    super(activity);
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    // There is no try block here, so a null list or a bad position throws to the caller.
    GiftBean bean = items.get(pos);
    View view = convertView;
    GiftHolder holder;

    if (view == null) {
      view = inflater.inflate(R.layout.listitem_model_detail_gift, null);
      holder = new GiftHolder();
      holder.logoView = (ImageView) view.findViewById(R.id.gift_logo);
      holder.nameView = (TextView) view.findViewById(R.id.gift_name);
      holder.countView = (TextView) view.findViewById(R.id.gift_count);
      view.setTag(holder);
    } else {
      holder = (GiftHolder) view.getTag();
    }

    imageLoader.displayImage(bean.logo, holder.logoView, displayOptions);
    holder.nameView.setText(bean.name);
    // The price is followed by the 优币 suffix, so prices 50 shows "50优币".
    holder.countView.setText(bean.prices + "优币");

    return view;
  }

  static class GiftHolder {
    ImageView logoView;
    TextView nameView;
    TextView countView;
  }
}
