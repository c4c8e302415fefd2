package http;

/**
 * What an upload got back from the upload host: the HTTP status code (200 = stored), or -1 when
 * the host could not be reached.
 */
public class UploadResponse {
    public final int statusCode;

    public UploadResponse(int statusCode) {
        this.statusCode = statusCode;
    }
}
