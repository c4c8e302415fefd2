/*
 * Binds gift sender items into list rows that hold a rounded avatar and a nickname. A row is
 * inflated only when the list passes no recycled view. Its child views are then cached in a
 * ViewHolder on the view's tag and reused on later binds.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.GiftSenderBean;

public class GiftSenderAdapter extends ListBaseAdapter<GiftSenderBean> {

    private ImageLoader            imageLoader    = ImageLoader.getInstance();
    /**
     * The default avatar shows while loading and for empty or failed URIs. Bitmaps are decoded as
     * RGB_565, which uses less memory than ARGB_8888 and drops alpha, and are cached both in
     * memory and on disk.
     */
    private DisplayImageOptions    displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.defaultavatar).showImageForEmptyUri(R.drawable.defaultavatar).showImageOnFail(R.drawable.defaultavatar)
        .displayer(new RoundedBitmapDisplayer(360)).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public GiftSenderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftSenderBean giftSenderBean = this.items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listitem_gift_sender, null);

            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.sender_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.sender_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is requested on every bind, so a recycled row shows the new sender's avatar
        // rather than keeping the previous one.
        imageLoader.displayImage(giftSenderBean.avatar, holder.avatar, displayOptions);
        holder.name.setText(giftSenderBean.nickName);

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView  name;
    }
}
