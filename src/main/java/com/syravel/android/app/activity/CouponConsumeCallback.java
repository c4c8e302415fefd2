/*
 * Handles the reply to the coupon-use request started by CouponConsumeClickListener, and reaches
 * the coupon screen through owner.activity. On success it returns status 1 and the coupon id to
 * the caller with RESULT_OK, then finishes. On failure it shows the server's message as a toast.
 */
package com.syravel.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class CouponConsumeCallback implements RequestTask.ResultCallback {

    final CouponConsumeClickListener owner;

    CouponConsumeCallback(CouponConsumeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            if (ResultParser.isSuccess(result)) {
                UiUtils.showToast("使用代金券成功");
                Intent intent = new Intent();
                // The caller receives the extras "status" = 1 and "id" = the activity's couponId.
                intent.putExtra("status", 1);
                intent.putExtra("id", owner.activity.couponId);
                owner.activity.setResult(Activity.RESULT_OK, intent);
                owner.activity.finish();
            } else {
                UiUtils.showToast(ResultParser.getResultMessage(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is outside the try, so the loading view that the click listener showed is hidden
        // whatever the outcome.
        owner.activity.loadingView.setVisibility(View.GONE);
    }
}
