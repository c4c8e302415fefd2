/*
 * Handles the home page model info response: it parses the model into the activity, asks each blog
 * tab fragment to reload, and hides the loading view when the request finishes.
 */
package com.syravel.android.app.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import app.fragment.BlogFragment;
import app.fragment.GiftFragment;
import app.fragment.ModelAlbumFragment;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

class HomePageHttpListener extends AbStringHttpResponseListener {
	final ModelHomePageActivity activity;

	HomePageHttpListener(ModelHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			ResponseBean.ModelInfoResponse response = new Gson().fromJson(content,
					ResponseBean.ModelInfoResponse.class);
			// model is set before the fragment loop, because reloadBlogs may read it.
			activity.model = response.data;
			// Fragments are looked up with the tab title as tag; a title with no attached fragment
			// yields null, which matches no instanceof branch and is skipped.
			for (String tabName : activity.tabTitles) {
				Fragment f = activity.fragmentManager.findFragmentByTag(tabName);
				if (f instanceof BlogFragment) {
					((BlogFragment) f).reloadBlogs();
				} else if (f instanceof GiftFragment) {
				} else if (f instanceof ModelAlbumFragment) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, content);
	}

	@Override
	public void onFinish() {
		// The loading view is hidden here, in onFinish, rather than in onSuccess.
		activity.loadingView.setVisibility(View.GONE);
		super.onFinish();
	}
}
