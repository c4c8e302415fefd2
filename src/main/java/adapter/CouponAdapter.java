/*
 * Binds coupon beans to rows of listitem_my_coupon using the view-holder pattern. A new row
 * inflates the layout and stores its four child views in a CouponViewHolder set as the row's tag;
 * a recycled row reads them back from that tag. Each bind loads the coupon image through the
 * shared loader and fills the coupon-number label. It also formats the exchange date as yyyy-MM-dd
 * and shows the used badge only when status is 1.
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
import com.syravel.android.app.bean.MyCouponBean;

public class CouponAdapter extends ListBaseAdapter<MyCouponBean> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public CouponAdapter(Activity context) {
        super(context);
        // Built once; the stub image shows while loading, and bitmaps are cached in memory and on
        // disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shape_white_bg)
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        MyCouponBean coupon = items.get(position);
        CouponViewHolder viewHolder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.listitem_my_coupon, null);
            viewHolder = new CouponViewHolder();
            viewHolder.image = (ImageView) contentView.findViewById(R.id.coupon_img);
            viewHolder.usedBadge = contentView.findViewById(R.id.coupon_is_used);
            viewHolder.couponIdText = (TextView) contentView.findViewById(R.id.coupon_id);
            viewHolder.dateText = (TextView) contentView.findViewById(R.id.coupon_date);
            // The tag is the only link from a recycled row back to its child views, so the else
            // branch depends on every row having been created here.
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) contentView.getTag();
        }
        // Every field is rewritten on each bind because a recycled row still shows the previous
        // coupon's image, text and badge.
        imageLoader.displayImage(coupon.image, viewHolder.image, displayOptions);
        viewHolder.couponIdText.setText(String.format("代金券ID：%s", coupon.couponNo));
        viewHolder.dateText.setText(String.format("兑换日期：%s", AbDateUtil.getStringByFormat(coupon.exchangeDate, "yyyy-MM-dd")));
        // INVISIBLE keeps the badge's space, so rows keep the same layout whether or not the
        // coupon is used.
        viewHolder.usedBadge.setVisibility(coupon.status == 1 ? View.VISIBLE : View.INVISIBLE);
        return contentView;
    }

    /**
     * Holds one row's child views so findViewById runs only when the row is first inflated.
     */
    static class CouponViewHolder {
        ImageView image;
        View usedBadge;
        TextView couponIdText;
        TextView dateText;
    }
}
