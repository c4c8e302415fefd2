/*
 * Loads one page of gifts into the grid adapter, replacing the items on page 1 and appending
 * otherwise. When a later page fails, it steps pageIndex back.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

/**
 * 刷新礼品列表
 *
 */
class GiftListCallback implements RequestTask.ResultCallback {

	final GiftStroeActivity activity;

	GiftListCallback(GiftStroeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			ResponseBean.GiftListResponse response = new Gson().fromJson(result,
					ResponseBean.GiftListResponse.class);
			// Example: the reply for page 2 fails to parse, pageIndex drops to 1, and the next
			// pull-up asks for page 2 again. A failure on page 1 leaves pageIndex at 1.
			if (activity.pageIndex == 1) {
				activity.adapter.setItems(response.data);
			} else {
				activity.adapter.getItems().addAll(response.data);
			}
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed pull-up leaves the page to be asked for again.
			if (activity.pageIndex > 1)
				activity.pageIndex--;
		}

		// This runs after the catch, so the grid never stays in its refreshing state.
		activity.gridView.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);
	}
}
