/*
 * Binds a model's photos into item cells, where a null item is the add-image cell and every other
 * item carries a path and a status. All photo views share one layout params object whose height is
 * imageHeight. When editable is set, each photo gets a bottom text that moves it and, inside the
 * model card, a delete button. Both are wired to a PhotoActionListener, which asks for
 * confirmation and later reads inModelCard back from this adapter.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelDetailPhotoBean;

public class ModelPhotoAdapter extends ListBaseAdapter<ModelDetailPhotoBean> {

    private ImageLoader                   imageLoader;
    /**
     * Turns on the move text for each photo and, together with inModelCard, the delete button. It
     * is read on every bind.
     */
    public boolean                        editable;
    /**
     * Picks the move label, whether the delete button shows, and the isPrivate value that
     * PrivacyConfirmListener sends.
     */
    public boolean                        inModelCard;
    /**
     * Height in pixels given to every photo view, set once in the constructor.
     */
    private int                           imageHeight;
    /**
     * Taken from the first inflated cell's photo view and shared by all later cells, so changing
     * it changes all of them.
     */
    private RelativeLayout.LayoutParams   imageLayoutParams;
    private DisplayImageOptions           displayOptions;

    public ModelPhotoAdapter(Activity activity, int imageHeight) {
        super(activity);
        this.imageLoader = ImageLoader.getInstance();
        this.imageHeight = imageHeight;
        // A gray shape shows until a photo loads. Bitmaps are RGB_565 and cached in memory and on
        // disk.
        this.displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shape_gray_bg).cacheInMemory().cacheOnDisc()
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ModelDetailPhotoBean photo = this.items.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_model_detail_photo1, null);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.model_photo);
            holder.bottomInfo = (TextView) convertView.findViewById(R.id.bottom_info);
            holder.topInfo = (TextView) convertView.findViewById(R.id.top_info);
            holder.deleteButton = convertView.findViewById(R.id.delete_btn);
            // All photo cells share one set of layout params with the configured height
            if (null == imageLayoutParams) {
                imageLayoutParams = (RelativeLayout.LayoutParams) holder.photo.getLayoutParams();
                imageLayoutParams.height = imageHeight;
            }
            holder.photo.setLayoutParams(imageLayoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are hidden at the start of every bind, so a recycled cell from an editable
        // photo does not keep them on the add-image cell or a read-only photo.
        holder.deleteButton.setVisibility(View.GONE);
        holder.bottomInfo.setVisibility(View.GONE);
        // A null item stands for the "add image" cell
        if (null == photo) {
            // The "add image" cell clears the top text a recycled photo cell may carry.
            holder.topInfo.setText("");
            holder.photo.setImageResource(R.drawable.addimage);
        } else {
            // Status 1 puts a fixed label over the photo, and any other status clears it.
            holder.topInfo.setText(photo.status == 1 ? "审核中" : "");
            imageLoader.displayImage(photo.path, holder.photo, displayOptions);
            if (this.editable) {
                holder.bottomInfo.setVisibility(View.VISIBLE);

                if (this.inModelCard) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.bottomInfo.setText("转移到“模卡”");
                } else {
                    holder.bottomInfo.setText("转移到“更多”");
                }
                // One listener serves both views and tells them apart by view id. It holds the
                // photo bound now, so a recycled cell acts on its current photo.
                PhotoActionListener listener = new PhotoActionListener(this, photo);
                holder.bottomInfo.setOnClickListener(listener);
                holder.deleteButton.setOnClickListener(listener);
            } else {
                holder.bottomInfo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView  topInfo;
        TextView  bottomInfo;
        ImageView photo;
        View      deleteButton;
    }

}
