/*
 * Runs on the UI thread after SaveImageTask has written the scaled image, and starts the album
 * fragment's upload of that saved path.
 */
package app.fragment;

class PhotoUploadRunner implements Runnable {
	PhotoUploadRunner(SaveImageTask task, String path) {
		this.task = task;
		this.path = path;
	}

	final SaveImageTask task;

	private final String path;

	@Override
	public void run() {
		task.owner.uploadPhotoFile(path);
	}
}
