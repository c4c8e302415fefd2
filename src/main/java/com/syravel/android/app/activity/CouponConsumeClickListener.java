/*
 * Dialog button handler on MyCouponDetailActivity that shows the loading view and sends a request
 * to consume the activity's couponId, with CouponConsumeCallback handling the reply.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.view.View;

import app.util2.RequestTask;

class CouponConsumeClickListener implements DialogInterface.OnClickListener {

    final MyCouponDetailActivity activity;

    CouponConsumeClickListener(MyCouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The view is shown before the request starts, and CouponConsumeCallback hides it when the
        // reply arrives.
        activity.loadingView.setVisibility(View.VISIBLE);
        // The quantity argument is fixed at 1, so each confirmation consumes a single unit; the
        // which argument is ignored.
        RequestTask task = new RequestTask(
                String.format("http://app.example:80/mtp/consumeCoupon.htm?userCouponId=%s&userQuantity=%s", activity.couponId, 1),
                new CouponConsumeCallback(this));
        task.execute();
    }
}
