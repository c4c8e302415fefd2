/*
 * Click handler from MyInfoActivity that starts AuthNewModelActivity with a plain intent and no
 * extras, ignoring the clicked view.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenAuthModelClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenAuthModelClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AuthNewModelActivity.class);
        activity.startActivity(intent);
    }
}
