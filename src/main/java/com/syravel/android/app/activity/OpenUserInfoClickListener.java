/*
 * Click handler from MyInfoActivity that starts UserInfoDetailActivity with a plain intent and no
 * extras, ignoring the clicked view.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenUserInfoClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenUserInfoClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        activity.startActivity(intent);
    }
}
