/*
 * Opens the appointment detail screen for one row of the schedule's appointment lists. It passes
 * that row's bean under "bean" and uses the fragment's detail request code, so the fragment
 * reloads its lists when the screen returns a result.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.syravel.android.app.activity.AppointmentDetailActivity;
import com.syravel.android.app.bean.AppointmentBean;

class AppointmentClickListener implements View.OnClickListener {
    final ScheduleFragment fragment;
    private final AppointmentBean bean;

    AppointmentClickListener(ScheduleFragment scheduleFragment, AppointmentBean appointmentBean) {
        fragment = scheduleFragment;
        bean = appointmentBean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AppointmentDetailActivity.class);
        intent.putExtra("bean", bean);
        fragment.startActivityForResult(intent, ScheduleFragment.REQUEST_APPOINTMENT_DETAIL);
    }
}
