/*
 * Cancel handler for the fragment's input dialog: hides the soft keyboard from the dialog's edit
 * field, then closes the dialog.
 */
package app.fragment;

import android.content.DialogInterface;

class KeyboardDismissListener implements DialogInterface.OnClickListener {
    final ScheduleFragment fragment;

    KeyboardDismissListener(ScheduleFragment scheduleFragment) {
        fragment = scheduleFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.hideKeyboard(fragment.messageEdit);
        dialog.dismiss();
    }
}
