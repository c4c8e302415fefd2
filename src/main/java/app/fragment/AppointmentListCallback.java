/*
 * Turns the JSON reply of an appointment query into a bean list and hands it to the schedule
 * fragment. It picks the pending or the finished section by the status string the request was sent
 * with.
 */
package app.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class AppointmentListCallback implements RequestTask.ResultCallback {
    final ScheduleFragment fragment;
    private final String queryStatus;

    AppointmentListCallback(ScheduleFragment scheduleFragment, String queryStatus) {
        fragment = scheduleFragment;
        this.queryStatus = queryStatus;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            ResponseBean.AppointmentListResponse rsp = (new Gson()).fromJson(result, ResponseBean.AppointmentListResponse.class);
            // Only the exact string "0" counts as pending; any other value, such as "2,3", fills
            // the finished section.
            if(TextUtils.equals(queryStatus, "0"))
                fragment.showPendingAppointments(rsp.data);
            else
                fragment.showFinishedAppointments(rsp.data);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
