/*
 * Binds ModelBean rows, each showing one photo at a caller-chosen height. The constructor stores
 * the height and builds the display options. getView inflates listitem_model with a view holder.
 * On the very first inflation it takes the image's LinearLayout params and sets their height, then
 * applies that same params object to each new row. Each bind loads modelBean.photo into the
 * holder's ImageView.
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
import com.syravel.android.app.bean.ModelBean;

public class ModelAdapter extends ListBaseAdapter<ModelBean> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * Created lazily from the first inflated row and then shared by every row's image view.
     */
    private LinearLayout.LayoutParams modelLayoutParams;
    /**
     * Height in pixels, applied to every row's image regardless of the photo's own size.
     */
    private int imageHeight;

    public ModelAdapter(Activity context, int imageHeight) {
        super(context);
        this.imageHeight = imageHeight;

        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shape_gray_bg)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ModelBean modelBean = items.get(position);
        ModelViewHolder viewHolder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.listitem_model, null);
            viewHolder = new ModelViewHolder();
            viewHolder.imageView = (ImageView) contentView.findViewById(R.id.model_photo);
            if (modelLayoutParams == null) {
                // The cast requires model_photo's parent in listitem_model to be a LinearLayout;
                // because one object is shared, changing it later would resize every row.
                modelLayoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                modelLayoutParams.height = imageHeight;
            }
            // Recycled rows already carry these params, so only newly inflated rows need them set.
            viewHolder.imageView.setLayoutParams(modelLayoutParams);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ModelViewHolder) contentView.getTag();
        }
        // Rebinds the photo on every call because a recycled row still shows the previous model's
        // image.
        imageLoader.displayImage(modelBean.photo, viewHolder.imageView, displayOptions);
        return contentView;
    }

    static class ModelViewHolder {
        ImageView imageView;
    }
}
