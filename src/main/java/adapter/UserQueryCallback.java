/*
 * Turns the user-query reply for a tapped friend into navigation. The JSON is parsed with Gson. A
 * user type of 1 opens ModelDetailActivity with the id and the nickname, and any other type opens
 * UserInfoActivity with only the id.
 */
package adapter;

import android.content.Intent;

import com.google.gson.Gson;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.UserInfoActivity;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;
import app.util2.UiUtils;

class UserQueryCallback implements RequestTask.ResultCallback {
  private final String userId;
  final FriendClickListener listener;

  UserQueryCallback(FriendClickListener listener, String userId) {
    this.listener = listener;

    this.userId = userId;
  }

  @Override
  public void onResult(String url, String result) {
    // Any parse failure or missing data field is swallowed, so nothing opens.
    try {
      Gson gson = new Gson();
      ResponseBean.UserInfoResponse response = gson.fromJson(result, ResponseBean.UserInfoResponse.class);
      Intent intent;
      switch (UiUtils.parseInt(response.data.userType)) {
        case 1:
          intent = new Intent(listener.adapter.activity, ModelDetailActivity.class);
          intent.putExtra("userId", userId);
          intent.putExtra("userName", response.data.nickName);
          break;
        default:
          intent = new Intent(listener.adapter.activity, UserInfoActivity.class);
          intent.putExtra("userId", userId);
          break;
      }

      // Started from the adapter's activity, reached through the listener that issued the request.
      listener.adapter.activity.startActivity(intent);
    } catch (Exception e) {
    }
  }
}
