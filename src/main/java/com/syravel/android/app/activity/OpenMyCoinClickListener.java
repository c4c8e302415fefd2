/*
 * Click handler from MyInfoActivity that starts MyCoinActivity with a plain intent and no extras,
 * ignoring the clicked view.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenMyCoinClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenMyCoinClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyCoinActivity.class);
        activity.startActivity(intent);
    }
}
