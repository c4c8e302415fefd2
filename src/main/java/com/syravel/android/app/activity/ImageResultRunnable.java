/*
 * Runs on the UI thread after compression and gives the saved file path to
 * AuthModelActivity.applyImagePath.
 */
package com.syravel.android.app.activity;

class ImageResultRunnable implements Runnable {

    final ImageCompressTask task;
    private final String path;

    ImageResultRunnable(ImageCompressTask compressTask, String savePath) {
        task = compressTask;
        path = savePath;
    }

    @Override
    public void run() {
        task.activity.applyImagePath(path);
    }
}
