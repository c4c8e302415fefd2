/*
 * Loads one page of the friend list. Page 1 replaces the adapter's items and later pages are
 * appended; then the pull refresh and loading view are closed.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

/**
 * 刷新好友列表
 *
 */
class FriendListCallback implements RequestTask.ResultCallback {

	final FriendsActivity activity;

	FriendListCallback(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
		try {
			ResponseBean.FriendListResponse response = new Gson().fromJson(result,
					ResponseBean.FriendListResponse.class);

			// pageIndex is read when the reply arrives, so it must still hold the page that was
			// requested. For example, pageIndex 3 appends the third page after the first two.
			if (activity.pageIndex == 1) {
				activity.adapter.setItems(response.data);
			} else {
				activity.adapter.getItems().addAll(response.data);
			}
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.listView.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);
	}
}
