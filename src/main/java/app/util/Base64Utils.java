/*
 * Wraps Android Base64 with the URL-safe alphabet and no line wrapping, so output uses '-' and '_'
 * and can go into URLs; decoding uses the same flags to reverse it.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Base64Utils {
    public static String encodeUtf8Base64(String str) {
        try {
            return encodeBase64(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws, in which case null is returned.
        return null;
    }

    public static String encodeBase64(byte[] buffer) {
        return Base64.encodeToString(buffer, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String base64String) {
        return Base64.decode(base64String, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
