/*
 * String helpers: join with a separator, comma-join in double quotes, and UTF-8 encoding. The join
 * methods presize a StringBuilder from the first element's length as a rough guess.
 */
package app.util;

import java.io.UnsupportedEncodingException;

public final class StringUtils {
    public static String join(String[] array, String separator) {
        if (array == null) {
            return null;
        }
        int arraySize = array.length;
        // This only sets the starting capacity; ["ab","cd","e"] with ";" gives (2 + 1) * 3 = 9,
        // and the builder grows if more is needed.
        int bufSize = (arraySize == 0 ? 0 : ((array[0] == null ? 16 : array[0].length()) + ((separator == null || separator.equals("")) ? 0 : separator.length())) * arraySize);
        StringBuilder buf = new StringBuilder(bufSize);

        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            // A null element adds nothing but still gets its separators, so ["a", null, "b"] with
            // "," gives "a,,b".
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    public static String quoteAndJoin(String[] array) {
        int arraySize = array.length;
        // The 3 allows for two quotes and a comma per element; ["x","yz"] starts at 8 and yields
        // "x","yz" with the quotes.
        int bufSize = (array[0].length() + 3) * arraySize;
        StringBuilder buf = new StringBuilder(bufSize);
        for (int i = 0; i < arraySize; ++i) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append('"');
            buf.append(array[i]);
            buf.append('"');
        }
        return buf.toString();
    }


    public static byte[] toUtf8Bytes(String str) {
        try {
            return str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this is not expected to happen and is rethrown
            // unchecked.
            throw new AssertionError(e);
        }
    }
}
