/*
 * Click listener that dismisses whatever dialog AuthModelActivity currently holds in its dialog
 * field and does nothing else.
 */
package com.syravel.android.app.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AuthModelActivity activity;

    DismissClickListener(AuthModelActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
