/*
 * Binds blog posts into list rows with a time, text, up to nine photo cells, remark and favorite
 * counts, and action buttons. On first inflation getView fills a ViewHolder that keeps the nine
 * photo views both as fields and, in grid order, in the photos list that the photo loops index. A
 * photo tap starts ShowPhotoActivity through PhotoClickListener. The remark, favorite and, when
 * showDelete is set, delete buttons share one BlogButtonClickListener, which reports the row
 * position and button id to actionListener. Until setActionListener is called, button taps do
 * nothing.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelDetailBlogBean;

import java.util.ArrayList;

public class ModelBlogAdapter extends ListBaseAdapter<ModelDetailBlogBean> {

    public ImageLoader          imageLoader    = ImageLoader.getInstance();
    /**
     * Photo cells show a loading background until their image arrives, and bitmaps are RGB_565 and
     * cached in memory and on disk. No image is set for empty or failed URIs.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.activity_indicator_bg).cacheInMemory(true)
        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * When true, each row shows the delete button and the deleteButtonEmpty view and wires the
     * delete button to the row listener. The flag is read on every bind, so rows already on screen
     * keep their old state until they are rebound.
     */
    public boolean              showDelete;
    /**
     * Package-private so BlogButtonClickListener can read it when a tap happens. Null means button
     * taps are ignored.
     */
    OnItemButtonClickListener   actionListener;

    public ModelBlogAdapter(Activity activity) {
        super(activity);
    }

    public void setActionListener(OnItemButtonClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ModelDetailBlogBean blogBean = this.items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listitem_model_detail_blog, null);

            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.blog_time);
            holder.content = (TextView) convertView.findViewById(R.id.blog_content);
            holder.photoList = convertView.findViewById(R.id.photo_list);
            holder.remarkCount = (TextView) convertView.findViewById(R.id.blog_remark_count);
            holder.favoriteCount = (TextView) convertView.findViewById(R.id.blog_favorite_count);
            holder.remarkButton = convertView.findViewById(R.id.blog_remark_btn);
            holder.favoriteButton = convertView.findViewById(R.id.blog_favorite_btn);
            holder.deleteButton = convertView.findViewById(R.id.blog_delete_btn);
            holder.deleteButtonEmpty = convertView.findViewById(R.id.blog_delete_btn_empty);

            holder.photo1 = (ImageView) convertView.findViewById(R.id.photo_1);
            holder.photo2 = (ImageView) convertView.findViewById(R.id.photo_2);
            holder.photo3 = (ImageView) convertView.findViewById(R.id.photo_3);
            holder.photo4 = (ImageView) convertView.findViewById(R.id.photo_4);
            holder.photo5 = (ImageView) convertView.findViewById(R.id.photo_5);
            holder.photo6 = (ImageView) convertView.findViewById(R.id.photo_6);
            holder.photo7 = (ImageView) convertView.findViewById(R.id.photo_7);
            holder.photo8 = (ImageView) convertView.findViewById(R.id.photo_8);
            holder.photo9 = (ImageView) convertView.findViewById(R.id.photo_9);

            // Index i of photos must be the i-th cell of the grid, because both the hiding loop
            // and the one-photo-per-cell loop depend on that order.
            holder.photos = new ArrayList<ImageView>(9);
            holder.photos.add(holder.photo1);
            holder.photos.add(holder.photo2);
            holder.photos.add(holder.photo3);
            holder.photos.add(holder.photo4);
            holder.photos.add(holder.photo5);
            holder.photos.add(holder.photo6);
            holder.photos.add(holder.photo7);
            holder.photos.add(holder.photo8);
            holder.photos.add(holder.photo9);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(AbDateUtil.getStringByFormat(blogBean.gmtCreateTime, "yyyy-MM-dd HH:mm"));
        holder.content.setText(blogBean.content);
        // A null or empty photo list hides the whole photo area instead of leaving empty cells.
        if (null != blogBean.photoList && blogBean.photoList.size() > 0) {
            holder.photoList.setVisibility(View.VISIBLE);
            // Every cell is hidden first, so a recycled row from a post with more photos shows
            // none of its old cells.
            for (int i = 0; i < holder.photos.size(); i++) {
                ImageView iv = holder.photos.get(i);
                iv.setVisibility(View.GONE);
                // Each cell gets its grid index as the photo position (the 2x2 case is set below).
                iv.setOnClickListener(new PhotoClickListener(this, blogBean, i));
            }
            if (blogBean.photoList.size() == 4) {
                // Four photos are shown as a 2x2 grid, leaving the third cell of the first row empty
                holder.photo1.setVisibility(View.VISIBLE);
                holder.photo2.setVisibility(View.VISIBLE);
                holder.photo4.setVisibility(View.VISIBLE);
                holder.photo5.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(blogBean.photoList.get(0), holder.photo1, this.displayOptions);
                this.imageLoader.displayImage(blogBean.photoList.get(1), holder.photo2, this.displayOptions);
                this.imageLoader.displayImage(blogBean.photoList.get(2), holder.photo4, this.displayOptions);
                this.imageLoader.displayImage(blogBean.photoList.get(3), holder.photo5, this.displayOptions);
                // photo4 and photo5 hold photos 2 and 3, so their listeners are reset from grid
                // index to photo index. For example, tapping photo5 (grid index 4) opens the
                // viewer at position 3.
                holder.photo4.setOnClickListener(new PhotoClickListener(this, blogBean, 2));
                holder.photo5.setOnClickListener(new PhotoClickListener(this, blogBean, 3));
            } else {
                // Other counts fill the cells in order. With three photos, photo1 to photo3 show
                // photos 0 to 2, and a tap on grid index i opens position i.
                for (int i = 0; i < blogBean.photoList.size(); i++) {
                    holder.photos.get(i).setVisibility(View.VISIBLE);
                    this.imageLoader.displayImage(blogBean.photoList.get(i), holder.photos.get(i), this.displayOptions);
                }
            }
        } else {
            holder.photoList.setVisibility(View.GONE);
        }
        // Counts are wrapped in parentheses, so a remark count of 12 shows as "(12)".
        holder.remarkCount.setText("(" + blogBean.remarkCount + ")");
        holder.favoriteCount.setText("(" + blogBean.praiseCount + ")");

        // A fresh listener on each bind captures this row's position, so a recycled view reports
        // its current row rather than the one it was first inflated for.
        BlogButtonClickListener listener = new BlogButtonClickListener(this, position);
        holder.remarkButton.setOnClickListener(listener);
        holder.favoriteButton.setOnClickListener(listener);

        // The delete button and deleteButtonEmpty always toggle together. A hidden delete button
        // cannot be tapped, so whatever listener it kept from an earlier bind stays inactive.
        if (this.showDelete) {
            holder.deleteButton.setOnClickListener(listener);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButtonEmpty.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteButtonEmpty.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views. photoList is the container whose visibility covers all nine
     * photo cells at once.
     */
    static class ViewHolder {
        TextView           time;
        TextView           content;
        TextView           remarkCount;
        TextView           favoriteCount;
        View               photoList;

        ImageView          photo1;
        ImageView          photo2;
        ImageView          photo3;
        ImageView          photo4;
        ImageView          photo5;
        ImageView          photo6;
        ImageView          photo7;
        ImageView          photo8;
        ImageView          photo9;

        ArrayList<ImageView> photos;
        View               remarkButton;
        View               favoriteButton;
        View               deleteButton;
        View               deleteButtonEmpty;
    }
}
