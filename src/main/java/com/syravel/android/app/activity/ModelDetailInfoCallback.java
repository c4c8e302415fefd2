package com.syravel.android.app.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import app.fragment.DetailFragment;
import app.fragment.ModelBlogFragment;
import app.fragment.ModelGiftFragment;
import app.util2.RequestTask;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

/**
 * Parses the model info response, stores it on the activity and lets fragments rebuild from it.
 */
class ModelDetailInfoCallback implements RequestTask.ResultCallback {
	final ModelDetailActivity activity;

	ModelDetailInfoCallback(ModelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			ResponseBean.ModelInfoResponse response = new Gson().fromJson(responseJson,
					ResponseBean.ModelInfoResponse.class);
			// userBean is assigned before the fragments are walked, because showModelInfo may read
			// it.
			activity.userBean = response.data;
			for (String tabName : activity.tabNames) {
				Fragment f = activity.fragmentManager.findFragmentByTag(tabName);
				// The blog and gift tabs fill their headers from userBean. The detail branch is empty.
				if (f instanceof ModelBlogFragment) {
					((ModelBlogFragment) f).showModelInfo();
				} else if (f instanceof ModelGiftFragment) {
					((ModelGiftFragment) f).showModelInfo();
				} else if (f instanceof DetailFragment) {
				}
			}
			// The attention button is refreshed only when tab 2 is current.
			if (activity.currentTab == 2) {
				activity.updateAttentionButton();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The loading view is hidden even when parsing fails, because this runs outside the try.
		activity.loadingView.setVisibility(View.GONE);
	}
}
