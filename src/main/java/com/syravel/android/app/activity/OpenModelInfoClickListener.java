/*
 * Click handler from MyInfoActivity that starts ModelInfoDetailActivity with a plain intent and no
 * extras, whichever view was clicked.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenModelInfoClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenModelInfoClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ModelInfoDetailActivity.class);
        activity.startActivity(intent);
    }
}
