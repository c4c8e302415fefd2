/*
 * Parses the notification list reply with Gson and hands its data list to NotifyCenterActivity's
 * adapter, then hides the loading view whether or not parsing worked.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class NotifyListCallback implements RequestTask.ResultCallback {

    final NotifyCenterActivity activity;

    NotifyListCallback(NotifyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            Gson gson = new Gson();
            ResponseBean.NotifyListResponse resultResponse = gson.fromJson(result, ResponseBean.NotifyListResponse.class);
            // This replaces the adapter's items with the reply's list; on a parse exception the
            // previous items stay.
            this.activity.adapter.setItems(resultResponse.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
