/*
 * Maps the choice made in the schedule-status dialog to a status code, sends it through the
 * fragment and closes the dialog.
 */
package app.fragment;

import android.app.Dialog;
import android.view.View;

import com.syravel.android.app.R;

class StatusOptionListener implements View.OnClickListener {
    final ScheduleFragment fragment;
    private final Dialog dialog;

    StatusOptionListener(ScheduleFragment scheduleFragment, Dialog dialog) {
        fragment = scheduleFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The empty option and any unlisted view keep 0; share is 1, full is 2 and holiday is 3.
        int status = 0;
        switch(v.getId()) {
            case R.id.appointment_full:
                status = 2;
                break;

            case R.id.appointment_share:
                status = 1;
                break;

            case R.id.appointment_holiday:
                status = 3;
                break;

            default:
                break;
        }
        fragment.setScheduleStatus(status);
        dialog.dismiss();
    }
}
