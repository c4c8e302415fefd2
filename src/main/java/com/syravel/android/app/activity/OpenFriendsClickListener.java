/*
 * Click handler from MyInfoActivity that starts FriendsActivity with a plain intent and no extras,
 * ignoring the clicked view.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenFriendsClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenFriendsClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FriendsActivity.class);
        activity.startActivity(intent);
    }
}
