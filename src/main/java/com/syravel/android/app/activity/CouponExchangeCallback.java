/*
 * Shows one fixed toast when the exchange reply reports success and another on any other reply,
 * then hides the coin screen's loading view.
 */
package com.syravel.android.app.activity;

import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class CouponExchangeCallback implements RequestTask.ResultCallback {
	final CouponExchangeClickListener exchangeListener;

	CouponExchangeCallback(CouponExchangeClickListener exchangeListener) {
		this.exchangeListener = exchangeListener;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		// No server message is shown here; every failed reply gets the same fixed text.
		if (ResultParser.isSuccess(responseJson)) {
			UiUtils.showToast("\u5151\u6362\u6210\u529f");
		} else {
			UiUtils.showToast("\u4f18\u5e01\u4f59\u989d\u4e0d\u8db3");
		}
		exchangeListener.activity.loadingView.setVisibility(View.GONE);
	}
}
