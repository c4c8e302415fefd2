/*
 * Reads the coin balance from the reply's integer data field, stores it in coinCount and reveals
 * the balance line and the text showing it.
 */
package com.syravel.android.app.activity;

import android.view.View;

import org.json.JSONObject;

import app.util2.RequestTask;
import app.util2.ResultParser;

class MyCoinBalanceCallback implements RequestTask.ResultCallback {
	final MyCoinActivity activity;

	MyCoinBalanceCallback(MyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			// On a failed reply or a parse error, coinCount and the balance views keep their
			// earlier state; no loading view is touched here.
			if (ResultParser.isSuccess(responseJson)) {
				JSONObject object = new JSONObject(responseJson);
				activity.coinCount = object.getInt("data");
				activity.coinCountLine.setVisibility(View.VISIBLE);
				activity.coinCountText.setVisibility(View.VISIBLE);
				activity.coinCountText.setText(String.format("\u6211\u7684\u4f18\u5e01\uff1a%s",
						activity.coinCount));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
