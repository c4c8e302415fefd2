package upload;

import http.UploadResponse;

import org.json.JSONObject;

/**
 * Told on the main thread when an ImageUploader upload has finished.
 */
public interface UploadCallback {
    /**
     * @param key      the key the file was uploaded under
     * @param info     the status of the upload
     * @param response the JSON the upload host answered, or null
     */
    void onUploadComplete(String key, UploadResponse info, JSONObject response);
}
