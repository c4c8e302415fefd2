/*
 * Click handler from MyInfoActivity that starts AppointmentListActivity with a plain intent and no
 * extras, whichever view was clicked.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenAppointmentListClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenAppointmentListClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AppointmentListActivity.class);
        activity.startActivity(intent);
    }
}
