/*
 * Click handler for a custom dialog's positive button view: it first passes the click to the
 * builder's positive listener as BUTTON_POSITIVE, then dismisses the dialog.
 */
package com.syravel.android.app.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener{
    private final CustomDialog dialog;
    final CustomDialog.CustomDialogBuilder builder;

    PositiveClickListener(CustomDialog.CustomDialogBuilder builder,CustomDialog dialog) {
        this.builder=builder;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog open; it must be set, as
        // it is called unchecked.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
