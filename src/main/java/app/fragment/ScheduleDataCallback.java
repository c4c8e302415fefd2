/*
 * Applies a month's schedule reply to the calendar. For each day cell it finds the first schedule
 * entry and the first appointment entry whose date string equals the cell's date, then copies the
 * status and the appointment count onto the cell. Cells with no matching entry are not touched, so
 * they keep whatever they showed before.
 */
package app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;
import com.syravel.android.app.bean.ScheduleBean;
import com.syravel.android.app.view.calendar.CalendarCellView;

import java.util.Iterator;

import app.util2.RequestTask;

class ScheduleDataCallback implements RequestTask.ResultCallback {
    final ScheduleFragment fragment;

    ScheduleDataCallback(ScheduleFragment scheduleFragment) {
        fragment = scheduleFragment;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            ResponseBean.ModelScheduleResponse rsp = new Gson().fromJson(result, ResponseBean.ModelScheduleResponse.class);
            CalendarCellView ccv;
            for(Iterator iterator = fragment.cv.getCalendarCells().iterator(); iterator.hasNext();) {
                ccv = (CalendarCellView)iterator.next();
                Iterator iterator1 = rsp.data.scheduleDateList.iterator();
                // Linear search that stops at the first match, so for a duplicated date only the
                // earliest entry counts.
                do {
                    if(!iterator1.hasNext())
                        break;
                    ScheduleBean.DateItem dateItem = (ScheduleBean.DateItem)iterator1.next();
                    if(!TextUtils.equals(ccv.getThisCellDateStr(), dateItem.scheduleDate))
                        continue;
                    ccv.setStatus(dateItem.status);
                    break;
                } while(true);
                Iterator iterator2 = rsp.data.appointDateList.iterator();
                do {
                    if(!iterator2.hasNext())
                        break;
                    ScheduleBean.AppointmentItem dateItem = (ScheduleBean.AppointmentItem)iterator2.next();
                    if(!TextUtils.equals(ccv.getThisCellDateStr(), dateItem.appointDate))
                        continue;
                    ccv.setAppointMent(dateItem.appointCount);
                    break;
                } while(true);
            }
        }
        catch(Exception e) {
            // A parse failure or a null list stops the loop, so cells already visited keep their
            // new values and later cells keep their old ones.
            e.printStackTrace();
        }
        // Hiding the loading view here also lets setScheduleStatus send requests again, since it
        // only proceeds while the view is gone.
        fragment.loadingView.setVisibility(View.GONE);
    }
}
