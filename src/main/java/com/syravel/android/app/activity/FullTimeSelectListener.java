/*
 * Dialog choice that shows the full-time label in the job state input and sets jobStateIndex to 2;
 * the clicked position is ignored.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

class FullTimeSelectListener implements DialogInterface.OnClickListener {

    final AuthModelActivity activity;

    FullTimeSelectListener(AuthModelActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int position) {
        activity.jobStateInput.setText("全职");
        activity.jobStateIndex = 2;
    }
}
