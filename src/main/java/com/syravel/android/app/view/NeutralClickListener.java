/*
 * Click handler for a custom dialog's neutral button view: it first passes the click to the
 * builder's neutral listener as BUTTON_NEUTRAL, then dismisses the dialog.
 */
package com.syravel.android.app.view;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener{
    private final CustomDialog dialog;
    final CustomDialog.CustomDialogBuilder builder;

    NeutralClickListener(CustomDialog.CustomDialogBuilder builder, CustomDialog dialog) {
        this.builder=builder;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog open; it must be set, as
        // it is called unchecked.
        builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        dialog.dismiss();
    }
}
