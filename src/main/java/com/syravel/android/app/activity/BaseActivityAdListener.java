/*
 * Handles the ad list reply for BaseActivity. The image URL list is rebuilt from every group in
 * the response map, then the view pager is set up again and its adapter notified.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

class BaseActivityAdListener extends AbStringHttpResponseListener {

	final BaseActivity activity;

	BaseActivityAdListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			// The list is cleared before parsing, so a reply that fails to parse leaves it empty.
			activity.imageUrls.clear();
			ResponseBean.AdListResponse response = new Gson().fromJson(content,ResponseBean.AdListResponse.class);
			for(String key:response.data.keySet()) {
				activity.imageUrls.addAll(response.data.get(key));
			}
			activity.initViewPager();
			activity.pagerAdapter.notifyDataSetChanged();
		}catch(Exception e) {e.printStackTrace();} 
		super.onSuccess(statusCode, content);
	}

	@Override
	public void onFinish() {
		activity.loadingView.setVisibility(View.GONE);
		super.onFinish();
	}
}
