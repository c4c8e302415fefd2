/*
 * Binds the gift items of a model into list rows with a logo, a name and a count text. On first
 * inflation the child views go into a ViewHolder saved as the view's tag, and recycled views read
 * it back instead of searching again.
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
import com.syravel.android.app.bean.ModelDetailGiftBean;

public class ModelGiftAdapter extends ListBaseAdapter<ModelDetailGiftBean> {

    public ImageLoader          imageLoader    = ImageLoader.getInstance();
    /**
     * Logos show a loading background until they arrive, decode as RGB_565 and are cached in
     * memory and on disk. No image is set for empty or failed URIs.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.activity_indicator_bg).cacheInMemory(true)
        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public ModelGiftAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ModelDetailGiftBean item = this.items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listitem_model_detail_gift, null);

            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.gift_logo);
            holder.name = (TextView) convertView.findViewById(R.id.gift_name);
            holder.count = (TextView) convertView.findViewById(R.id.gift_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(item.logo, holder.logo, displayOptions);
        holder.name.setText(item.name);
        // The count fills the format argument of the model_detail_gift_count string resource,
        // which is read through the owning activity.
        holder.count.setText(this.activity.getString(R.string.model_detail_gift_count, item.giftCount));
        return convertView;
    }

    static class ViewHolder {
        ImageView logo;
        TextView  name;
        TextView  count;
    }
}
