/*
 * Handles the delete-coupon reply: on success it shows a fixed toast and drops the coupon from the
 * list adapter, reached through the confirm and long-click listeners; otherwise it shows another
 * fixed toast.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.bean.MyCouponBean;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class CouponDeleteCallback implements RequestTask.ResultCallback {
	CouponDeleteCallback(CouponDeleteConfirmListener confirmListener, MyCouponBean coupon) {
		this.confirmListener = confirmListener;
		this.coupon = coupon;
	}

	final CouponDeleteConfirmListener confirmListener;
	private final MyCouponBean coupon;

	@Override
	public void onResult(String requestUrl, String responseJson) {
		try {
			if (ResultParser.isSuccess(responseJson)) {
				UiUtils.showToast("\u5220\u9664\u6210\u529f");
				// remove drops the first element equal to the coupon picked at long-click time,
				// and notifyDataSetChanged then redraws the list.
				confirmListener.longClickListener.activity.couponAdapter.getItems().remove(coupon);
				confirmListener.longClickListener.activity.couponAdapter.notifyDataSetChanged();
			} else {
				UiUtils.showToast("\u5220\u9664\u5931\u8d25");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
