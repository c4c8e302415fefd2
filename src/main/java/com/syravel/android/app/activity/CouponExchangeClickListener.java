/*
 * Starts a coupon exchange from the dialog button: it shows the loading view and requests one unit
 * of the given coupon, with the reply handled by CouponExchangeCallback.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.view.View;

import com.syravel.android.app.bean.CouponBean;

import app.util2.RequestTask;

class CouponExchangeClickListener implements DialogInterface.OnClickListener {
	CouponExchangeClickListener(MyCoinActivity activity, CouponBean coupon) {
		this.activity = activity;
		this.coupon = coupon;
	}

	final MyCoinActivity activity;
	private final CouponBean coupon;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Shown before the request starts; the callback hides it once the reply arrives.
		activity.loadingView.setVisibility(View.VISIBLE);
		String url = String
				.format("http://app.example:80/mtp/exchangeCoupon.htm?couponId=%s&couponNumber=1",
						coupon.id);
		RequestTask task = new RequestTask(url,
				new CouponExchangeCallback(this));
		task.execute();
	}
}
