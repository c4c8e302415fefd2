/*
 * Rebuilds the owning fragment's banner image URL list from an ad-list response, then redraws the
 * indicators and pager. If the list ends up empty and the ad type is 6 or 1, a bundled default
 * image is used instead. Whatever the outcome, onFinish hides the loading view.
 */
package app.fragment;

import android.view.View;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class AdListCallback extends AbStringHttpResponseListener {
	private final int adType;

	AdListCallback(ModelBannerFragment owner, int adType) {
		this.owner = owner;
		this.adType = adType;
	}

	final ModelBannerFragment owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		try {
			// Cleared first so that each response replaces the previous banners instead of adding
			// to them. If parsing then throws, the list stays empty and the pager is not notified.
			owner.imageUrls.clear();
			Gson gson = new Gson();
			ResponseBean.AdListResponse r = gson.fromJson(response, ResponseBean.AdListResponse.class);
			HashMap<String, ArrayList<String>> data = r.data;
			Set<String> keys = data.keySet();
			// HashMap iteration order is unspecified, so URLs from different keys are joined in no
			// guaranteed order.
			for (String key : keys) {
				ArrayList<String> pathList = data.get(key);
				owner.imageUrls.addAll(pathList);
			}
			// fall back to the bundled banner when no ads came back
			if (owner.imageUrls.size() == 0 && (adType == 6 || adType == 1)) {
				owner.imageUrls.add("assets://defaulttitle.png");
			}
			owner.initBannerIndicators();
			owner.pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, response);
	}

	@Override
	public void onFinish() {
		owner.loadingView.setVisibility(View.GONE);
		super.onFinish();
	}
}
