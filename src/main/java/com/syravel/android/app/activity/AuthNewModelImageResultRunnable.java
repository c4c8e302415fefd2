/*
 * Runs on the UI thread after compression and passes the saved file path to the owning activity's
 * onImageSelected.
 */
package com.syravel.android.app.activity;

class AuthNewModelImageResultRunnable implements Runnable {

    final AuthNewModelImageCompressTask task;
    private final String path;

    AuthNewModelImageResultRunnable(AuthNewModelImageCompressTask compressTask, String savePath) {
        task = compressTask;
        path = savePath;
    }

    @Override
    public void run() {
        task.activity.onImageSelected(path);
    }
}
