/*
 * Binds blocked-user records to rows of the message-user layout, showing a rounded avatar, the
 * user name, the content text and the creation time. getView inflates a row once and keeps its
 * views in a holder stored as the view's tag. It refills every field on each call, so recycled
 * rows never keep a previous item's text.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.BlackUser;

/**
 * @describe 黑名单适配器
 */
public class BlackUserAdapter extends ListBaseAdapter<BlackUser> {
  public ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * The stub, empty-URI and failure states all show the default avatar, and the displayer rounds
   * the loaded bitmap with a 360 px corner radius.
   */
  public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder() // 设置显示图片属性
      .showStubImage(R.drawable.defaultavatar).showImageForEmptyUri(R.drawable.defaultavatar)
      .showImageOnFail(R.drawable.defaultavatar).displayer(new RoundedBitmapDisplayer(360)).cacheOnDisc().build();


  public BlackUserAdapter(Activity activity) {
    super(activity);
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    View view = convertView;
    // A binding failure is printed and swallowed; the row is returned as far as it was built,
    // possibly null if the failure came before inflation.
    try {
      BlackUser user = items.get(pos);
      BlackUserHolder holder;

      if (view == null) {
        view = inflater.inflate(R.layout.listitem_message_user, null);
        holder = new BlackUserHolder();
        holder.avatarView = (ImageView) view.findViewById(R.id.user_avatar);
        holder.messageView = (TextView) view.findViewById(R.id.user_message);
        holder.timeView = (TextView) view.findViewById(R.id.user_time);
        holder.nameView = (TextView) view.findViewById(R.id.user_name);
        view.setTag(holder);
      } else {
        holder = (BlackUserHolder) view.getTag();
      }

      imageLoader.displayImage(user.avatar, holder.avatarView, displayOptions);
      holder.nameView.setText(user.toUserName);
      holder.messageView.setText(user.content);
      // Formats gmtCreateTime with the pattern yyyy-MM-dd HH:mm, giving a four-digit year and a
      // 24-hour clock down to the minute.
      holder.timeView.setText(AbDateUtil.getStringByFormat(user.gmtCreateTime, "yyyy-MM-dd HH:mm"));

    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }

  static class BlackUserHolder {
    ImageView avatarView;
    TextView nameView;
    TextView messageView;
    TextView timeView;
  }
}
