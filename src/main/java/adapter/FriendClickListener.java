/*
 * Handles an avatar tap in the friend list. It takes userId, or toUserId when userId is empty, and
 * starts an asynchronous user query for that id with empty nickName and loginName parameters.
 * UserQueryCallback receives the reply and chooses the screen to open.
 */
package adapter;

import android.text.TextUtils;
import android.view.View;

import com.syravel.android.app.bean.BaseFriend;

import app.util2.RequestTask;

class FriendClickListener implements View.OnClickListener {
  private final BaseFriend friend;
  final FriendAdapter adapter;

  FriendClickListener(FriendAdapter adapter, BaseFriend friend) {
    this.adapter = adapter;

    this.friend = friend;
  }

  @Override
  public void onClick(View v) {
    String userId = TextUtils.isEmpty(friend.userId) ? friend.toUserId : friend.userId;
    RequestTask task = new RequestTask(
        String.format("http://api.example:80/service/queryUser.htm?userId=%s&nickName=%s&loginName=%s", userId, "",
            ""),
        new UserQueryCallback(this, userId));
    task.execute();
  }
}
