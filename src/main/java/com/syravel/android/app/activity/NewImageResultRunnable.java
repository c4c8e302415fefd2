package com.syravel.android.app.activity;

class NewImageResultRunnable implements Runnable {

    final NewImageCompressTask task;
    private final String path;

    NewImageResultRunnable(NewImageCompressTask compressTask, String savePath) {
        task = compressTask;
        path = savePath;
    }

    @Override
    public void run() {
        task.activity.onImageSelected(path);
    }
}
