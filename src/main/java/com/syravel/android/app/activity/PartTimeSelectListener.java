/*
 * Dialog choice that shows the part-time label in the job state input and sets jobStateIndex to 1;
 * the clicked position is ignored.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class PartTimeSelectListener implements DialogInterface.OnClickListener {

    final AuthModelActivity activity;

    PartTimeSelectListener(AuthModelActivity host) {
        activity = host;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.jobStateInput.setText("兼职");
        activity.jobStateIndex = 1;
    }
}
