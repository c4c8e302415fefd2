/*
 * Runs on the UI thread and inserts a compressed photo's path into the activity's photo list, then
 * redraws the list.
 */
package com.syravel.android.app.activity;

class AddPhotoRunnable implements Runnable {

	final PhotoCompressTask task;
	private final String newPath;

	AddPhotoRunnable(PhotoCompressTask task, String newPath) {
		this.task = task;
		this.newPath = newPath;
	}

	@Override
	public void run() {
		// Inserting at size()-1 keeps the current last entry last. With entries [a, b, c], the new
		// path lands at index 2. The list must not be empty.
		task.activity.photoPaths.add(task.activity.photoPaths.size() - 1, newPath);
		task.activity.refreshPhotoList();
	}

}
