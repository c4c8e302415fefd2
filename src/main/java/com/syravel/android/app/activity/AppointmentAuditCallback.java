/*
 * Handles the reply to an appointment audit request. On success it hands the activity's
 * appointment back to the caller as the "bean" extra with RESULT_OK and closes the screen.
 * Otherwise it shows the server's message as a toast.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class AppointmentAuditCallback implements RequestTask.ResultCallback {

    final AppointmentDetailActivity activity;

    AppointmentAuditCallback(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, String result) {

        try {

            if (ResultParser.isSuccess(result)) {
                Intent intent = new Intent();
                // The activity's current appointment object is sent, so the caller gets whatever
                // state it held when the reply arrived.
                intent.putExtra("bean", activity.appointment);
                // setResult comes before finish() so the caller receives this result.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the loading view is cleared even after finish() or a
        // parse exception.
        activity.loadingView.setVisibility(View.GONE);
    }
}
