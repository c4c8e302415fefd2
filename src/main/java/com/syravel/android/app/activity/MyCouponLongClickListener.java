/*
 * On a long press, asks for confirmation to delete the pressed coupon; the dialog's confirm button
 * runs CouponDeleteConfirmListener for it.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.syravel.android.app.bean.MyCouponBean;

import app.util2.UiUtils;

class MyCouponLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyCouponActivity activity;

	MyCouponLongClickListener(MyCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list position is one ahead of the adapter index, so position 1 maps to item 0.
		MyCouponBean coupon = activity.couponAdapter.getItems().get(position - 1);
		UiUtils.createDialog(activity, "\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f", null, null,
				"\u786e\u5b9a", new CouponDeleteConfirmListener(this, coupon), "\u53d6\u6d88", null)
				.show();
		// Returning true consumes the long press.
		return true;
	}
}
