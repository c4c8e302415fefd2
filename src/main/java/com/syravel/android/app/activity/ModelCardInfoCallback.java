/*
 * Loads a model's card info into the edit form: it parses the response, stores it on the activity,
 * fills each field with its unit appended, reveals the form and finally hides the loading view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;

class ModelCardInfoCallback implements RequestTask.ResultCallback {
	final ModelInfoDetailActivity activity;

	ModelCardInfoCallback(ModelInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			ResponseBean.ModelCardInfoResponse response = new Gson().fromJson(responseJson,
					ResponseBean.ModelCardInfoResponse.class);
			activity.cardInfo = response.data;
			activity.heightEdit.setText(activity.cardInfo.height + "cm");
			activity.weightEdit.setText(activity.cardInfo.weight + "kg");
			activity.shoesCodeEdit.setText(activity.cardInfo.shoesCode + "\u7801");
			activity.bustEdit.setText(activity.cardInfo.getB() + "cm");
			activity.waistEdit.setText(activity.cardInfo.getW() + "cm");
			activity.hipEdit.setText(activity.cardInfo.getH() + "cm");
			activity.cupEdit.setText(activity.cardInfo.cup);
			activity.shoulderBreadthEdit.setText(activity.cardInfo.shoulderBreadth + "cm");
			activity.addressEdit.setText(activity.cardInfo.address);
			// Concatenation with an empty string turns the region values into strings, e.g. 12
			// becomes "12".
			activity.provinceId = activity.cardInfo.province + "";
			activity.cityId = activity.cardInfo.city + "";
			activity.districtId = activity.cardInfo.district + "";
			activity.jobStateEdit.setText(activity.cardInfo.getJobStateStr());
			activity.jobState = activity.cardInfo.jobState;
			activity.priceEdit.setText(activity.cardInfo.price + "");
			activity.unitEdit.setText(activity.cardInfo.unit);
			activity.styleEdit.setText(activity.cardInfo.style);
			// If parsing or any field above throws, the form stays hidden, but the loading view
			// below still goes away.
			activity.infoLayout.setVisibility(View.VISIBLE);
			// The price watcher is added only after every field is filled, so the setText calls
			// above do not trigger it and reveal rightTitle.
			activity.priceEdit.addTextChangedListener(new ModelInfoPriceWatcher(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingView.setVisibility(View.GONE);
	}
}
