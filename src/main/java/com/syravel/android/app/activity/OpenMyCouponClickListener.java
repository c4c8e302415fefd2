/*
 * Click handler from MyInfoActivity that starts MyCouponActivity with a plain intent and no
 * extras, ignoring the clicked view.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenMyCouponClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenMyCouponClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyCouponActivity.class);
        activity.startActivity(intent);
    }
}
