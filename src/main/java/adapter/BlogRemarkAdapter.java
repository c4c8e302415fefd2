/*
 * Binds blog remark items into list rows that show an avatar, a nickname, the content and the
 * creation time. getView inflates a row only when the list passes no recycled view. It then caches
 * the child views in a ViewHolder stored as the view's tag, so later binds skip the lookups.
 * Avatars are loaded through the shared ImageLoader with the default avatar as a placeholder.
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
import com.syravel.android.app.bean.BlogRemarkBean;

public class BlogRemarkAdapter extends ListBaseAdapter<BlogRemarkBean> {

    public ImageLoader          imageLoader    = ImageLoader.getInstance();
    /**
     * The default avatar covers loading, empty and failed URIs. Corners are rounded with a
     * 360-pixel radius, and images are also cached on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultavatar)
        .showImageForEmptyUri(R.drawable.defaultavatar).showImageOnFail(R.drawable.defaultavatar).displayer(new RoundedBitmapDisplayer(360)).cacheOnDisc()
        .build();

    public BlogRemarkAdapter(Activity activity) {
        super(activity);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BlogRemarkBean remark = this.items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listitem_model_detail_blog_remark, null);

            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.blog_remark_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.blog_remark_name);
            holder.time = (TextView) convertView.findViewById(R.id.blog_remark_time);
            holder.content = (TextView) convertView.findViewById(R.id.blog_remark_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(remark.avatar, holder.avatar, displayOptions);
        holder.name.setText(remark.nickName);
        holder.content.setText(remark.content);
        // The creation time is printed as year-month-day hour:minute, without seconds.
        holder.time.setText(AbDateUtil.getStringByFormat(remark.gmtCreateTime, "yyyy-MM-dd HH:mm"));

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView  name;
        TextView  content;
        TextView  time;
    }
}
