/*
 * Opens UserInfoActivity from the adapter's activity when an appointment avatar is tapped, passing
 * userId or toUserId as "userId" according to the adapter's isModelUser flag.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.activity.UserInfoActivity;
import com.syravel.android.app.bean.AppointmentBean;

class AppointmentClickListener implements View.OnClickListener {
  private final AppointmentBean bean;
  final AppointmentAdapter adapter;

  AppointmentClickListener(AppointmentAdapter adapter, AppointmentBean bean) {
    this.adapter = adapter;

    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    // Any failure to build or start the intent is ignored, so the tap then does nothing.
    try {
      Intent intent = new Intent(adapter.activity, UserInfoActivity.class);
      intent.putExtra("userId", adapter.isModelUser ? bean.userId : bean.toUserId);
      adapter.activity.startActivity(intent);
    } catch (Exception e) {
    }
  }
}
