package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;

import app.util2.UiUtils;

/**
 * @describe 本地相册图片adapter
 */
public class LocalImageAdapter extends ListBaseAdapter<String> {
  public ImageLoader imageLoader = ImageLoader.getInstance(); // 下载图片
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder() // 设置显示图片属性
      .showStubImage(R.drawable.activity_indicator_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
      .build();

  public LocalImageAdapter(Activity activity) {
    super(activity);
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    String path = items.get(pos);
    View view = convertView;

    if (view == null) {
      // Sized only when created; a recycled view keeps its 60 dp params.
      view = new ImageView(activity);
      view.setLayoutParams(
          new AbsListView.LayoutParams(UiUtils.dpToPx(activity, 60.0F), UiUtils.dpToPx(activity, 60.0F)));
    }

    try {
      // 空路径显示添加图片按钮
      if (TextUtils.isEmpty(path)) {
        ((ImageView) view).setImageResource(R.drawable.addimage);
      } else {
        imageLoader.displayImage("file://" + items.get(pos), (ImageView) view, displayOptions);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }
}
