/*
 * Drives a sequential image upload. Each successful upload records its key, then either uploads
 * the next item or, after the last one, submits the blog with all collected keys.
 */
package com.syravel.android.app.activity;

import java.util.LinkedList;

import org.json.JSONObject;

import http.UploadResponse;
import upload.ImageUploader;
import upload.UploadCallback;
import app.util2.ProgressHelper;
import app.util2.UiUtils;

class MiniBlogImageUploadCallback implements UploadCallback {

	final SubmitMiniBlogActivity activity;
	private final LinkedList uploadList;
	private final ImageUploader uploader;

	MiniBlogImageUploadCallback(SubmitMiniBlogActivity activity,
			LinkedList uploadList, ImageUploader uploader) {
		this.activity = activity;
		this.uploadList = uploadList;
		this.uploader = uploader;
	}

	@Override
	public void onUploadComplete(String key, UploadResponse res, JSONObject resp) {
		if (res.statusCode == 200) {
			activity.uploadedPaths.add(key);
			// More than one remaining entry means further items are left; uploadNext receives the
			// same list and uploader.
			if (uploadList.size() > 1) {
				activity.uploadNext(uploadList, uploader);
			} else {
				// Keys are joined with commas in upload order, so keys a, b and c give "a,b,c".
				StringBuilder sb = new StringBuilder();
				for (String obj : activity.uploadedPaths) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(obj);
				}
				activity.submitBlog(sb.toString());
			}
		} else {
			// Any non-200 status stops the chain; keys already collected stay in uploadedPaths.
			ProgressHelper.dismiss();
			UiUtils.showToast("上传图片失败");
		}
	}
}
