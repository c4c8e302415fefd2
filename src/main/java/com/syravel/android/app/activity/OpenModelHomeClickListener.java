/*
 * Click handler from MyInfoActivity that opens ModelHomePageActivity with the "userId" extra set
 * to MyApplication.getLoginUserId(). That value is read at click time, so it is whoever is logged
 * in at that moment.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.MyApplication;

class OpenModelHomeClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenModelHomeClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ModelHomePageActivity.class);
        intent.putExtra("userId", MyApplication.getLoginUserId());
        activity.startActivity(intent);
    }
}
