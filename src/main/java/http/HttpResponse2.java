package http;

/**
 * What an upload got back from the upload host: the HTTP status code (200 = stored), or -1 when
 * the host could not be reached.
 */
public class HttpResponse2 {
    public final int statusCode;

    public HttpResponse2(int statusCode) {
        this.statusCode = statusCode;
    }
}
