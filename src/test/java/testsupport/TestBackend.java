package testsupport;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syravel.android.app.bean.UserInfoBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The tests' side of the backend stand-in (stubs/server): starts it once per JVM and talks to it
 * over HTTP, the app's endpoints as a given user and the stand-in's own "/_backend/" calls (SMS
 * codes, crediting coins, reading its state).
 */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the stand-in once per JVM (all test classes share it). */
    public static void start() {
        backend.Backend.start();
    }

    /** Starts the stand-in if needed and puts it back to its seed state. */
    public static void reset() {
        start();
        admin("reset");
    }

    /** The SMS code getValidateCode issued for the mobile and type (0 register, 1 reset), or "". */
    public static String smsCode(String mobile, int type) {
        // Arguments go into the query as they are, so they must not hold characters that need URL
        // encoding.
        return admin("smsCode?mobile=" + mobile + "&type=" + type);
    }

    /** Credits coins to a user (stands in for billing); returns the new balance. */
    public static int credit(String userId, int coins) {
        return Integer.parseInt(admin("credit?userId=" + userId + "&coins=" + coins));
    }

    /** Approves a user as an operator would: userType becomes userType (0: that of its last certification request), isPass "2". */
    public static void approve(String userId, int userType) {
        admin("approve?userId=" + userId + "&userType=" + userType);
    }

    /** Approves a user's last certification request: userType becomes its authType. */
    public static void approve(String userId) {
        approve(userId, 0);
    }

    /** The stored user (with password and ucoin), by mobile or, failing that, by userId; null if none. */
    public static JsonObject user(String mobileOrId) {
        // Mobile is tried first and an empty body means no match, so an id equal to some user's
        // mobile finds that user.
        String json = admin("user?mobile=" + mobileOrId);
        if (json.isEmpty()) {
            json = admin("user?userId=" + mobileOrId);
        }
        return json.isEmpty() ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public static int coins(String userId) {
        // Throws NullPointerException when no user matches, because user() then gives null.
        return user(userId).get("ucoin").getAsInt();
    }

    /**
     * A list of the stand-in's state: users are in user(); lists are follows, blogs, remarks, praises,
     * photos, sentGifts, payLogs, coupons, userCoupons, schedules, memos, appointments,
     * privateMessages, blackList, messages, certifications, cards, plus the seeded catalogue.
     */
    public static JsonArray list(String name) {
        return JsonParser.parseString(admin("list?name=" + name)).getAsJsonArray();
    }

    /** GET of a "/_backend/" call; returns the body. */
    public static String admin(String pathAndQuery) {
        return get("/_backend/" + pathAndQuery, null);
    }

    /** Calls an app endpoint as the user of the token (null: nobody), e.g. api(t, "submitConcerns.htm?toUserId=1"). */
    public static JsonObject api(String token, String endpointAndQuery) {
        return JsonParser.parseString(get("/mtp/" + endpointAndQuery, token)).getAsJsonObject();
    }

    /** Registers a new account through the app's endpoints and logs it in, see login. */
    public static UserInfoBean register(String mobile, String password) {
        api(null, "getValidateCode.htm?mobile=" + mobile + "&type=0");
        JsonObject r = api(null, "registerUser.htm?mobile=" + mobile + "&password=" + password + "&validateCode=" + smsCode(mobile, 0));
        // Any resultCode but "0000" stops the test, with the whole response as the message.
        if (!"0000".equals(r.get("resultCode").getAsString())) {
            throw new IllegalStateException(r.toString());
        }
        return login(mobile, password);
    }

    /** Logs in as the app does: the user with its token and password, ready for MyApplication.saveUserInfo. */
    public static UserInfoBean login(String mobile, String password) {
        JsonObject r = api(null, "loginUser.htm?userName=" + mobile + "&password=" + password);
        if (!"0000".equals(r.get("resultCode").getAsString())) {
            throw new IllegalStateException(r.toString());
        }
        // The token comes beside data rather than inside it, and the password is not sent back, so
        // both are set by hand.
        UserInfoBean user = new Gson().fromJson(r.get("data"), UserInfoBean.class);
        user.token = r.get("token").getAsString();
        user.password = password;
        return user;
    }

    private static String get(String path, String token) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
            if (token != null) {
                c.setRequestProperty("U2_TOKEN", token);
            }
            // An error status gives its body from the error stream instead of an exception, so a
            // failed call's resultCode can still be read.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
