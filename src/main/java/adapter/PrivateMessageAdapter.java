/*
 * Shows private messages as a chat, with one of two row layouts depending on whether the logged-in
 * user sent the message. getItemViewType compares message.userId with the login id. getView uses
 * that type to pick a MyMessageViewHolder or YourMessageViewHolder, whose createView inflates its
 * own layout and finds the shared child views. The holder is stored as the row's tag. Binding goes
 * through MessageViewHolder.bind with a shared ImageConfig holding the loader and the avatar
 * options.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.MyPrivateMessageBean;

public class PrivateMessageAdapter extends ListBaseAdapter<MyPrivateMessageBean> {
    /**
     * Row type for messages whose sender id equals the logged-in user's id.
     */
    private static final int VIEW_TYPE_MINE = 1;
    private static final int VIEW_TYPE_YOURS = 2;
    /**
     * Built in the constructor and passed to every bind, so holders need no link back to the
     * adapter.
     */
    public ImageConfig imageConfig;

    public PrivateMessageAdapter(Activity context) {
        super(context);
        imageConfig = new ImageConfig();
        // Avatars are cached on disk only, not in memory, and rounded by the displayer; the
        // default avatar covers loading, an empty URI and failure.
        imageConfig.displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultavatar)
                .showImageForEmptyUri(R.drawable.defaultavatar)
                .showImageOnFail(R.drawable.defaultavatar)
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheOnDisc()
                .build();
        imageConfig.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        try {
            // ListView hands back as contentView only a row of the same type, so the tag cast
            // below always yields the matching holder subclass.
            int viewType = getItemViewType(position);
            MyPrivateMessageBean message = items.get(position);
            MessageViewHolder viewHolder;
            if (contentView == null) {
                switch (viewType) {
                    case VIEW_TYPE_MINE:
                        viewHolder = new MyMessageViewHolder();
                        break;
                    case VIEW_TYPE_YOURS:
                        viewHolder = new YourMessageViewHolder();
                        break;
                    default:
                        viewHolder = null;
                }
                // The holder inflates its own layout and keeps its child views, so the row and its
                // holder are made together.
                contentView = viewHolder.createView(inflater);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder) contentView.getTag();
            }
            viewHolder.bind(message, imageConfig, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    @Override
    public int getItemViewType(int position) {
        MyPrivateMessageBean message = items.get(position);
        // TextUtils.equals treats two nulls as equal, so a null userId counts as mine when the
        // login id is also null.
        return TextUtils.equals(message.userId, MyApplication.getLoginUserId())
                ? VIEW_TYPE_MINE
                : VIEW_TYPE_YOURS;
    }

    @Override
    public int getViewTypeCount() {
        // Each type returned must be below this count; the types are 1 and 2, so 3 covers them.
        return 3;
    }

    /**
     * Base holder for both row kinds; the subclasses differ only in the layout they inflate, so
     * both layouts must use the ids that findViews looks up.
     */
    abstract static class MessageViewHolder {
        TextView timeText;
        ImageView avatarView;
        TextView contentText;

        public abstract View createView(LayoutInflater inflater);

        public void findViews(View view) {
            timeText = (TextView) view.findViewById(R.id.listitem_time);
            avatarView = (ImageView) view.findViewById(R.id.listitem_avatar);
            contentText = (TextView) view.findViewById(R.id.listitem_msg);
        }

        /**
         * Shared binding for both layouts: the avatar goes through the shared loader and options,
         * and gmtCreateTime is formatted to the minute.
         */
        public void bind(MyPrivateMessageBean message, ImageConfig imageConfig, Context context) {
            imageConfig.imageLoader.displayImage(message.avatar, avatarView, imageConfig.displayOptions);
            timeText.setText(AbDateUtil.getStringByFormat(message.gmtCreateTime, "yyyy-MM-dd HH:mm"));
            contentText.setText(message.content);
        }
    }

    /**
     * Carries the image loader and avatar options from the adapter into each bind call.
     */
    public static class ImageConfig {
        ImageLoader imageLoader;
        DisplayImageOptions displayOptions;
    }

    /**
     * Inflates the layout for messages sent by the logged-in user.
     */
    static class MyMessageViewHolder extends MessageViewHolder {
        @Override
        public View createView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.listitem_my_private_message_my, null);
            this.findViews(view);
            return view;
        }
    }

    /**
     * Inflates the layout for messages from other users.
     */
    static class YourMessageViewHolder extends MessageViewHolder {
        @Override
        public View createView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.listitem_my_private_message_your, null);
            this.findViews(view);
            return view;
        }
    }
}
