/*
 * Image loader listener that sets couponImage to the full screen width and to a height that keeps
 * the bitmap's aspect ratio, then shows the bitmap.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syravel.android.app.MyApplication;

class CouponImageLoadingListener extends SimpleImageLoadingListener {

    final MyCouponDetailActivity activity;

    CouponImageLoadingListener(MyCouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            int w = loadedImage.getWidth();
            int h = loadedImage.getHeight();
            int screenWidth = MyApplication.getScreenWidth(activity);
            activity.couponImage.getLayoutParams().width = screenWidth;
            // The multiplication comes before the integer division to keep precision: a 600x300
            // bitmap on a 1080 px screen gives 300*1080/600 = 540.
            activity.couponImage.getLayoutParams().height = h * screenWidth / w;
            activity.couponImage.setImageBitmap(loadedImage);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The base callback runs after the sizing whether or not the sizing threw.
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
