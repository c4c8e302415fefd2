/*
 * Opens AppointmentDetailActivity for the appointment bound to one row and passes the bean as the
 * "bean" extra, so AppointmentBean has to be Parcelable or Serializable for putExtra to accept it.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.activity.AppointmentDetailActivity;
import com.syravel.android.app.bean.AppointmentBean;

class FinishedAppointmentClickListener implements View.OnClickListener {
    final ScheduleFragment fragment;

    private final AppointmentBean appointment;

    FinishedAppointmentClickListener(ScheduleFragment fragment, AppointmentBean appointment) {
        this.fragment = fragment;
        this.appointment = appointment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AppointmentDetailActivity.class);
        intent.putExtra("bean", appointment);
        fragment.startActivity(intent);
    }
}
