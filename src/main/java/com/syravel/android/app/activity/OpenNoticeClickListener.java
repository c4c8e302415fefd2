/*
 * Click handler from MyInfoActivity that starts NoticeActivity with a plain intent and no extras,
 * ignoring the clicked view.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenNoticeClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenNoticeClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NoticeActivity.class);
        activity.startActivity(intent);
    }
}
