/*
 * Click handler for a custom dialog's negative button view: it first passes the click to the
 * builder's negative listener as BUTTON_NEGATIVE, then dismisses the dialog.
 */
package com.syravel.android.app.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener{
    private final CustomDialog dialog;
    final CustomDialog.CustomDialogBuilder builder;

    NegativeClickListener(CustomDialog.CustomDialogBuilder builder,CustomDialog dialog) {
        this.builder=builder;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog open; it must be set, as
        // it is called unchecked.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
