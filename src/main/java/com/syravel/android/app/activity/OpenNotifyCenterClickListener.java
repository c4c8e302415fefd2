/*
 * Click handler from MyInfoActivity that starts NotifyCenterActivity with a plain intent and no
 * extras, whichever view was clicked.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenNotifyCenterClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenNotifyCenterClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NotifyCenterActivity.class);
        activity.startActivity(intent);
    }
}
