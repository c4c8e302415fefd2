/*
 * Dialog button callback that closes the dialog it was invoked on, whichever button fired it.
 */
package com.syravel.android.app.view;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener{

   final  CustomDialog.CustomDialogBuilder builder;

    DismissOnClickListener(CustomDialog.CustomDialogBuilder builder) {

        this.builder=builder;
    }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

}
