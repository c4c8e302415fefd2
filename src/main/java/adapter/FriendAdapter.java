/*
 * Binds friend records to rows showing a rounded avatar, an id, a name and a follow badge. Holders
 * kept in view tags spare recycled rows their view lookups. Every bind attaches a
 * FriendClickListener, which queries the server for the user's type and then opens the matching
 * screen. getView has no try block, so binding errors reach the list.
 */
package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.BaseFriend;

/**
 * @describe 好友列表适配器
 */
public class FriendAdapter extends ListBaseAdapter<BaseFriend> {
  public ImageLoader imageLoader = ImageLoader.getInstance();
  public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder() // 设置显示图片属性
      .showImageOnLoading(R.drawable.defaultavatar).showImageForEmptyUri(R.drawable.defaultavatar)
      .showImageOnFail(R.drawable.defaultavatar).displayer(new RoundedBitmapDisplayer(360)).cacheOnDisk(true).build();
  /**
   * Set by the owning screen for the whole list, not per item. With 1, non-mutual rows offer
   * "+关注"; any other value shows "已经关注".
   */
  public int followState;


  public FriendAdapter(Activity activity) {
    super(activity);
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    BaseFriend friend = items.get(pos);
    View view = convertView;
    FriendHolder holder;

    if (view == null) {
      view = inflater.inflate(R.layout.listitem_friend, null);
      holder = new FriendHolder();
      holder.avatarView = (ImageView) view.findViewById(R.id.friend_avatar);
      holder.idView = (TextView) view.findViewById(R.id.friend_id);
      holder.nameView = (TextView) view.findViewById(R.id.friend_name);
      holder.followView = (TextView) view.findViewById(R.id.friend_two_way);
      view.setTag(holder);
    } else {
      holder = (FriendHolder) view.getTag();
    }

    imageLoader.displayImage(friend.avatar, holder.avatarView, displayOptions);

    // A record may fill either side of the relation, so an empty userId or userName falls back to
    // toUserId or toUserName.
    holder.idView.setText(TextUtils.isEmpty(friend.userId) ? friend.toUserId : friend.userId);
    holder.nameView.setText(TextUtils.isEmpty(friend.userName) ? friend.toUserName : friend.userName);
    // isTwoWay 1 wins over followState and uses the orange bubble. Both branches set the text and
    // the background, so a recycled row never keeps the other style.
    if (friend.isTwoWay == 1) {
      holder.followView.setText("互相关注");
      holder.followView.setBackgroundResource(R.drawable.bubble_orange);
    } else {
      holder.followView.setText(followState == 1 ? "+关注" : "已经关注");
      holder.followView.setBackgroundResource(R.drawable.bubble);
    }

    holder.avatarView.setOnClickListener(new FriendClickListener(this, friend));

    return view;
  }

  static class FriendHolder {
    ImageView avatarView;
    TextView idView;
    TextView nameView;
    TextView followView;
  }
}
