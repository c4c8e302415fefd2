/*
 * Shows a list of event image URLs as full-width rows of listitem_event. getView reuses or
 * inflates a row and treats the row itself as an ImageView. On first bind it sizes the row to
 * screen width by half that width, then asks the shared loader to fill the view from its caches or
 * the network.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

public class EventAdapter extends ListBaseAdapter<String> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions;

    public EventAdapter(Activity context) {
        super(context);
        // Options are built once per adapter; the stub image shows while loading, and images are
        // cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shape_white_bg)
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        String imageUrl = items.get(position);
        try {
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.listitem_event, null);
            }
            // The root of listitem_event must be an ImageView, or the cast fails into the catch
            // below.
            ImageView contentImageView = (ImageView) contentView;
            // Only a view without params is sized; a 720-pixel-wide screen gives 720 by 360, and
            // recycled rows keep that.
            if (contentImageView.getLayoutParams() == null) {
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(MyApplication.getScreenWidth(activity), MyApplication.getScreenWidth(activity) / 2);
                contentImageView.setLayoutParams(layoutParams);
            }
            imageLoader.displayImage(imageUrl, contentImageView, displayOptions);

        } catch (Exception e) {
            // Errors are printed and whatever row view exists is returned, so binding one row
            // cannot crash the list.
            e.printStackTrace();
        }
        return contentView;
    }
}
