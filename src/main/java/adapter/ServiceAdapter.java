/*
 * Lists services with a name and a logo sized to the full screen width and half that height. One
 * RelativeLayout.LayoutParams built on the first bind is shared by every row's logo, so all logos
 * stay the same size. Holders in view tags avoid repeated view lookups.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.BaseServiceBean;

/**
 * @describe 服务适配器
 */
public class ServiceAdapter extends ListBaseAdapter<BaseServiceBean> {
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  protected DisplayImageOptions displayOptions;
  /**
   * Created lazily and shared by every row, so a change to it resizes all logos at the next
   * layout.
   */
  private RelativeLayout.LayoutParams layoutParams;

  public ServiceAdapter(Activity activity) {
    super(activity);
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    View view = convertView;
    // Failures are printed and swallowed, and the row is returned as far as it was built.
    try {
      BaseServiceBean bean = items.get(pos);
      ServiceHolder holder;

      if (view == null) {
        view = inflater.inflate(R.layout.listitem_base_service, null);
        holder = new ServiceHolder();
        holder.logoView = (ImageView) view.findViewById(R.id.service_logo);
        holder.nameView = (TextView) view.findViewById(R.id.service_name);
        view.setTag(holder);
      } else {
        holder = (ServiceHolder) view.getTag();
      }

      // Built once from the screen width; a 1080 px screen gives 1080 by 540.
      if (layoutParams == null) {
        layoutParams = new RelativeLayout.LayoutParams(MyApplication.getScreenWidth(activity),
            MyApplication.getScreenWidth(activity) / 2);

      }
      holder.logoView.setLayoutParams(layoutParams);
      holder.nameView.setText(bean.name);
      imageLoader.displayImage(bean.logo, holder.logoView, displayOptions);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }

  static class ServiceHolder {
    ImageView logoView;
    TextView nameView;
  }
}
