/*
 * Reads the resultCode and resultMsg fields of a JSON response body. isSuccess is true only when
 * resultCode is the string "0000". Invalid JSON or a missing field gives false or an empty message
 * rather than an exception.
 */
package app.util2;

import android.text.TextUtils;

import org.json.JSONObject;

public class ResultParser {
    public static boolean isSuccess(String data) {
        boolean ret = false;

        try {
            JSONObject json = new JSONObject(data);
            String resultCode = json.getString("resultCode");
            ret = TextUtils.equals(resultCode, "0000");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getResultMessage(String data) {
        String ret = "";

        try {
            JSONObject json = new JSONObject(data);
            ret = json.getString("resultMsg");

        } catch (Exception e) {

        }

        return ret;
    }
}
