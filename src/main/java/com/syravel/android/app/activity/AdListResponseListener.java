/*
 * Parses an ad list reply into the activity's adapter, then stops the pull-to-refresh and hides
 * the loading view. The reply's data is a map of lists, and the lists are joined into one list.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import java.util.ArrayList;

class AdListResponseListener extends AbStringHttpResponseListener {

	final MakeMoneyActivity activity;

	AdListResponseListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			ArrayList data = new ArrayList();
			ResponseBean.AdListResponse response = new Gson().fromJson(content,
					ResponseBean.AdListResponse.class);
			// Each key's list is appended whole, so groups follow the map's key iteration order
			// and the grouping itself is lost.
			for (String key : response.data.keySet()) {
				data.addAll(response.data.get(key));
			}
			activity.adapter.setItems(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These calls sit outside the try, so the refresh spinner stops even when the body fails
		// to parse.
		activity.listView.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);
		super.onSuccess(statusCode, content);
	}

	@Override
	public void onFinish() {
		activity.loadingView.setVisibility(View.GONE);
		super.onFinish();
	}
}
