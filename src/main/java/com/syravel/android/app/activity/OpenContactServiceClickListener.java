/*
 * Click handler from MyInfoActivity that starts ContactServiceActivity with a plain intent and no
 * extras, whichever view was clicked.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenContactServiceClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenContactServiceClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactServiceActivity.class);
        activity.startActivity(intent);
    }
}
