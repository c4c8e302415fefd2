/*
 * Loads one page of pay log entries into the coin adapter, then hides the loading view and ends
 * the pull-to-refresh.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class MyCoinPayLogCallback implements RequestTask.ResultCallback {
	final MyCoinActivity activity;

	MyCoinPayLogCallback(MyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			ResponseBean.PayLogListResponse response = new Gson().fromJson(responseJson,
					ResponseBean.PayLogListResponse.class);
			// Page 1 attaches the adapter again and replaces its items; any later page appends, so
			// 10 entries on page 2 after 10 on page 1 leave 20 rows.
			if (activity.pageIndex == 1) {
				activity.listView.setAdapter(activity.coinAdapter);
				activity.coinAdapter
						.setItems(response.data);
			} else {
				activity.coinAdapter.getItems().addAll(response.data);
			}
			activity.coinAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
	}
}
