/*
 * Lists payment records with an avatar, amount, description and time. The public outgoing flag is
 * set by the caller for the whole adapter, not per record, and decides whether every amount gets a
 * leading minus. Rows use a view holder stored in the tag. All binding runs inside one try, so a
 * bad record prints a stack trace instead of crashing the list.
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
import com.syravel.android.app.bean.PayLogBean;

public class PayLogAdapter extends ListBaseAdapter<PayLogBean> {

    /**
     * Read on every getView; after changing it the caller must call notifyDataSetChanged for
     * visible rows to redraw.
     */
    public int outgoing;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The radius of 360 rounds the corners enough to make typical avatar sizes circular; the
     * default avatar covers loading, an empty URI and failure.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.defaultavatar)
            .showImageForEmptyUri(R.drawable.defaultavatar)
            .showImageOnFail(R.drawable.defaultavatar)
            .displayer(new RoundedBitmapDisplayer(360))
            .cacheInMemory().cacheOnDisc()
            .build();

    public PayLogAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        try {
            PayLogBean payLog = items.get(position);
            PayLogViewHolder viewHolder;
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.listitem_pay_log, null);
                viewHolder = new PayLogViewHolder();
                viewHolder.avatarView = (ImageView) contentView.findViewById(R.id.pay_log_avatar);
                viewHolder.amountText = (TextView) contentView.findViewById(R.id.pay_log_amount);
                viewHolder.timeText = (TextView) contentView.findViewById(R.id.pay_log_time);
                viewHolder.descText = (TextView) contentView.findViewById(R.id.pay_log_desc);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (PayLogViewHolder) contentView.getTag();
            }
            imageLoader.displayImage("", viewHolder.avatarView, displayOptions);
            // 1 (spent) prefixes a minus sign; any other value shows the amount unchanged.
            if (outgoing == 1) {
                viewHolder.amountText.setText("-" + payLog.payAmount);
            } else {
                viewHolder.amountText.setText(payLog.payAmount);
            }
            viewHolder.descText.setText(payLog.description);
            // payTime is formatted to the minute with a 24-hour clock.
            viewHolder.timeText.setText(AbDateUtil.getStringByFormat(payLog.payTime, "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            // The exception is printed and the row is returned as far as it got bound.
            e.printStackTrace();
        }
        return contentView;
    }

    /**
     * Holds one row's four child views so they are looked up only on inflation.
     */
    static class PayLogViewHolder {
        ImageView avatarView;
        TextView amountText;
        TextView timeText;
        TextView descText;
    }
}
