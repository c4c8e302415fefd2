/*
 * Click handler from MyInfoActivity that starts SceneServiceActivity with a plain intent and no
 * extras, whichever view was clicked.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.view.View;

class OpenSceneServiceClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    OpenSceneServiceClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SceneServiceActivity.class);
        activity.startActivity(intent);
    }
}
