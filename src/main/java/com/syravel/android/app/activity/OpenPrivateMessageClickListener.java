/*
 * Click handler from MyInfoActivity that starts MyPrivateMessageUserActivity with a plain intent
 * and no extras, whichever view was clicked.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenPrivateMessageClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenPrivateMessageClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyPrivateMessageUserActivity.class);
        activity.startActivity(intent);
    }
}
