/*
 * Binds message user items into list rows with an avatar, a user name, the message content and a
 * time. The whole bind sits in one try block. A thrown exception is printed and the method returns
 * convertView in whatever state it had reached. Child views are found once per inflated row and
 * then reused through a ViewHolder kept as the view's tag.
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
import com.syravel.android.app.bean.MessageUser;

public class MessageUserAdapter extends ListBaseAdapter<MessageUser> {

    public ImageLoader          imageLoader    = ImageLoader.getInstance();
    /**
     * These are the same options BlogRemarkAdapter uses: the default avatar for stub, empty and
     * failed URIs, 360-pixel rounded corners and disk caching.
     */
    public DisplayImageOptions  displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultavatar)
        .showImageForEmptyUri(R.drawable.defaultavatar).showImageOnFail(R.drawable.defaultavatar).displayer(new RoundedBitmapDisplayer(360)).cacheOnDisc()
        .build();

    public MessageUserAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageUser user = null;
        ViewHolder holder = null;
        try {
            // The item is read inside the try block, so an out-of-range position is caught and
            // printed like any other failure.
            user = this.items.get(position);
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.listitem_message_user, null);

                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.content = (TextView) convertView.findViewById(R.id.user_message);
                holder.time = (TextView) convertView.findViewById(R.id.user_time);
                holder.name = (TextView) convertView.findViewById(R.id.user_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each bind requests the avatar again, so a reused row does not keep the previous
            // user's image.
            imageLoader.displayImage(user.avatar, holder.avatar, displayOptions);
            holder.name.setText(user.userName);
            holder.content.setText(user.content);
            // The time is shown to the minute in year-month-day hour:minute form.
            holder.time.setText(AbDateUtil.getStringByFormat(user.gmtCreateTime, "yyyy-MM-dd HH:mm"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView  name;
        TextView  content;
        TextView  time;
    }
}
