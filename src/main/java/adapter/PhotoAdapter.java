/*
 * Binds ModelDetailPhotoBean rows, each showing one photo at a caller-chosen height. getView
 * inflates listitem_model_detail_photo with a view holder. The first inflation copies the image's
 * LinearLayout params once, sets their height and applies that shared object to each new row. Each
 * bind loads the bean's path into the image through the shared loader.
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
import com.syravel.android.app.bean.ModelDetailPhotoBean;

public class PhotoAdapter extends ListBaseAdapter<ModelDetailPhotoBean> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * Taken from the first inflated row and shared by every row afterwards.
     */
    private LinearLayout.LayoutParams photoLayoutParams;
    /**
     * Pixel height applied to every photo row.
     */
    private int imageHeight;

    public PhotoAdapter(Activity context, int imageHeight) {
        super(context);
        this.imageHeight = imageHeight;

        // Built once; the gray background shows while loading, and images are cached in memory and
        // on disk at two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shape_gray_bg)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ModelDetailPhotoBean modelPhotoBean = items.get(position);
        PhotoViewHolder viewHolder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.listitem_model_detail_photo, null);
            viewHolder = new PhotoViewHolder();
            viewHolder.imageView = (ImageView) contentView.findViewById(R.id.model_photo);
            if (photoLayoutParams == null) {
                // model_photo's parent must be a LinearLayout for this cast; because the object is
                // shared, editing it resizes every row.
                photoLayoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                photoLayoutParams.height = imageHeight;
            }
            viewHolder.imageView.setLayoutParams(photoLayoutParams);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) contentView.getTag();
        }
        // Reloaded on each bind because a recycled row still shows the previous photo.
        imageLoader.displayImage(modelPhotoBean.path, viewHolder.imageView, displayOptions);
        return contentView;
    }

    static class PhotoViewHolder {
        ImageView imageView;
    }
}
