/*
 * Handles the reply to a schedule-status change. On success it sets the new status on the calendar
 * cell whose date matches the current selection; otherwise it shows the server's message as a
 * toast.
 */
package app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syravel.android.app.view.calendar.CalendarCellView;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class StatusUpdateCallback implements RequestTask.ResultCallback {
    final ScheduleFragment fragment;
    private final int status;

    StatusUpdateCallback(ScheduleFragment scheduleFragment, int status) {
        fragment = scheduleFragment;
        this.status = status;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            if (ResultParser.isSuccess(result)) {
                for (CalendarCellView ccv : fragment.cv.getCalendarCells()) {
                    if (TextUtils.equals(ccv.getThisCellDateStr(), fragment.cv.getCalSelected())) {
                        ccv.setStatus(status);
                    }
                }
            }
            else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // Always hiding the loading view reopens setScheduleStatus, which ignores taps while the
        // view is visible.
        fragment.loadingView.setVisibility(View.GONE);
    }
}
