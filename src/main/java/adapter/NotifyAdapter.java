/*
 * Shows notification text, one listitem_notify row per bean. A view holder kept in the row tag
 * lets recycled rows skip findViewById and just receive the new content.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syravel.android.app.R;
import com.syravel.android.app.bean.Notifybean;

public class NotifyAdapter extends ListBaseAdapter<Notifybean> {

    public NotifyAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        NotifyViewHolder viewHolder;
        Notifybean notifyBean = items.get(position);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.listitem_notify, null);
            viewHolder = new NotifyViewHolder();
            viewHolder.contentText = (TextView) contentView.findViewById(R.id.notify_content);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (NotifyViewHolder) contentView.getTag();
        }
        // Set on every bind, since a recycled row would otherwise keep the previous notification's
        // text.
        viewHolder.contentText.setText(notifyBean.content);
        return contentView;
    }

    static class NotifyViewHolder {
        TextView contentText;
    }
}
