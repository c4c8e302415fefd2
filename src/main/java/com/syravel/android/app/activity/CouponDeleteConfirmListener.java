/*
 * Sends a delete request for one coupon when the confirmation dialog button is pressed, passing
 * itself to the callback so the result can reach the coupon list.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;

import com.syravel.android.app.bean.MyCouponBean;

import app.util2.RequestTask;

class CouponDeleteConfirmListener implements DialogInterface.OnClickListener {
	CouponDeleteConfirmListener(MyCouponLongClickListener longClickListener,
			MyCouponBean coupon) {
		this.longClickListener = longClickListener;
		this.coupon = coupon;
	}

	final MyCouponLongClickListener longClickListener;
	private final MyCouponBean coupon;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The coupon id fills the userCouponId query parameter; %s inserts its string form.
		String url = String.format(
				"http://app.example:80/mtp/deleteCoupon.htm?userCouponId=%s", coupon.id);
		RequestTask task = new RequestTask(url,
				new CouponDeleteCallback(this, coupon));
		task.execute();
	}
}
