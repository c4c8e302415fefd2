/*
 * Binds appointment records to list rows that show an avatar, a name, a date, a content summary
 * and an id. A flag read from the logged-in user's stored type when the adapter is built decides
 * whether each row shows the bean's own user fields or its to- fields. getView reuses rows through
 * a holder kept in the view's tag. It also gives each avatar a fresh AppointmentClickListener,
 * which reads the same flag to pick which user id to open.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.AppointmentBean;

import app.util2.UiUtils;

/**
 * @describe 约拍适配器
 */
public class AppointmentAdapter extends ListBaseAdapter<AppointmentBean> {
  public ImageLoader imageLoader = ImageLoader.getInstance();
  public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder() // 设置显示图片属性
      .showImageOnLoading(R.drawable.defaultavatar).showImageForEmptyUri(R.drawable.defaultavatar)
      .showImageOnFail(R.drawable.defaultavatar).displayer(new RoundedBitmapDisplayer(360)).cacheOnDisk(true).build();

  /**
   * True when the stored user type parses to 1. It is fixed at construction, so an existing
   * adapter does not see a later change to the logged-in user's type.
   */
  boolean isModelUser;

  public AppointmentAdapter(Activity activity) {
    super(activity);
    isModelUser = UiUtils.parseInt(MyApplication.loadUserInfo().userType) == 1;
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    View view = convertView;
    // A binding failure, such as a bad position or a missing holder view, is printed and
    // swallowed. The view is returned as far as it was built, which is still null if the failure
    // came before inflation.
    try {
      AppointmentBean bean = items.get(pos);
      AppointmentHolder holder;

      if (view == null) {
        view = inflater.inflate(R.layout.listitem_appointment2, null);
        holder = new AppointmentHolder();
        holder.avatarView = (ImageView) view.findViewById(R.id.appointment_avatar);
        holder.idView = (TextView) view.findViewById(R.id.appointment_appointId);
        holder.contentView = (TextView) view.findViewById(R.id.appointment_content);
        holder.dateView = (TextView) view.findViewById(R.id.appointment_date);
        holder.nameView = (TextView) view.findViewById(R.id.appointment_username);
        view.setTag(holder);
      } else {
        holder = (AppointmentHolder) view.getTag();
      }

      // isModelUser selects the avatar, userName and userId side of the bean, otherwise the
      // toAvatar, toUserName and toUserId side; the click listener below makes the same choice.
      imageLoader.displayImage(isModelUser ? bean.avatar : bean.toAvatar, holder.avatarView, displayOptions);
      holder.dateView.setText(bean.appointDate);
      // Content and count are joined with a space and the 件 suffix, so content "A" with number 3
      // shows "A 3件".
      holder.contentView.setText(bean.shootContent + " " + bean.shootNumber + "件");
      holder.idView.setText(bean.appointId);
      holder.nameView.setText(isModelUser ? bean.userName : bean.toUserName);

      // A new listener on every bind ties the tap to the bean now shown, since a recycled row
      // would otherwise keep an earlier item's listener.
      holder.avatarView.setOnClickListener(new AppointmentClickListener(this, bean));

    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }

  static class AppointmentHolder {
    ImageView avatarView;
    TextView nameView;
    TextView dateView;
    TextView contentView;
    TextView idView;
  }
}
