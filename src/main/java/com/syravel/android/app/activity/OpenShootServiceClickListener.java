/*
 * Click handler from MyInfoActivity that starts ShootServiceActivity with a plain intent and no
 * extras, whichever view was clicked.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenShootServiceClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenShootServiceClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShootServiceActivity.class);
        activity.startActivity(intent);
    }
}
