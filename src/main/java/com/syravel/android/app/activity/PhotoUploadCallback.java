/*
 * Receives each finished image upload for AuthModelActivity. A 200 status adds the name to
 * uploadedKeys. Once the name list is empty, all collected keys are saved as one comma-joined list
 * and PhotoSaveCallback takes over; otherwise the activity's uploadNext is asked for the next
 * image with the same list and uploader. Any other status closes the progress dialog, shows a
 * failure toast and stops the chain.
 */
package com.syravel.android.app.activity;

import com.syravel.android.app.MyApplication;

import java.util.LinkedList;

import org.json.JSONObject;

import http.UploadResponse;
import upload.ImageUploader;
import upload.UploadCallback;
import app.util2.UiUtils;
import app.util2.RequestTask;
import app.util2.ProgressHelper;

class PhotoUploadCallback implements UploadCallback {

    private final LinkedList photoNames;
    private final ImageUploader uploader;
    final AuthModelActivity activity;

    PhotoUploadCallback(AuthModelActivity host, LinkedList names, ImageUploader uploader) {
        activity = host;
        photoNames = names;
        this.uploader = uploader;
    }

    @Override
    public void onUploadComplete(String name, UploadResponse response, JSONObject json) {
        if (response.statusCode == 200) {
            activity.uploadedKeys.add(name);
            if (photoNames.size() <= 0) {
                final StringBuilder sb = new StringBuilder();
                for (final String uploadedName : activity.uploadedKeys) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(uploadedName);
                }
                // exactly nine photos are saved as type 2, any other count as type 4
                final int photoType = activity.uploadedKeys.size() == 9 ? 2 : 4;
                final String url = String.format("http://api.example:80/mtp/savePhotoList.htm?" +
                        "userId=%s&ownerId=%s&photoType=%s&photoList=%s&isPrivate=%s", MyApplication.getLoginUserId(),
                        MyApplication.getLoginUserId(), photoType, sb.toString(), "0");
                final RequestTask task = new RequestTask(url, new PhotoSaveCallback(this, photoType));
                task.execute();
            } else {
                activity.uploadNext(photoNames, uploader);
            }
        } else {
            ProgressHelper.dismiss();
            UiUtils.showToast("上传图片失败");
        }
    }
}
