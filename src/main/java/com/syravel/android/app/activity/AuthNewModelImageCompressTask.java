/*
 * Background job for AuthNewModelActivity that downsamples a chosen image to fit 1024 by 1024,
 * writes it to the app picture directory, and hands the saved path back on the UI thread through
 * AuthNewModelImageResultRunnable.
 */
package com.syravel.android.app.activity;

import android.graphics.Bitmap;

import com.syravel.android.app.MyApplication;

import app.util2.UiUtils;

class AuthNewModelImageCompressTask implements Runnable {

    private final String imagePath;
    final AuthNewModelActivity activity;

    AuthNewModelImageCompressTask(AuthNewModelActivity host, String path) {
        activity = host;
        imagePath = path;
    }

    @Override
    public void run() {
        try {
            // The file name is the source path's hashCode, so picking the same path again writes
            // to the same file.
            final String savePath = MyApplication.getPicDir() + imagePath.hashCode();
            final Bitmap bitmap = UiUtils.decodeSampledBitmap(imagePath, 1024, 1024);
            UiUtils.saveBitmap(bitmap, savePath);
            activity.runOnUiThread(new AuthNewModelImageResultRunnable(this, savePath));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
