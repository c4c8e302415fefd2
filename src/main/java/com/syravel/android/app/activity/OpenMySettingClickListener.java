/*
 * Click handler from MyInfoActivity that starts MySettingActivity with a plain intent and no
 * extras, ignoring the clicked view.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenMySettingClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenMySettingClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MySettingActivity.class);
        activity.startActivity(intent);
    }
}
