/*
 * Click listener that closes the dialog AuthModelActivity holds in its dialog field and changes
 * nothing else.
 */
package com.syravel.android.app.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AuthModelActivity activity;

    CancelClickListener(AuthModelActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
