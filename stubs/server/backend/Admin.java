// Stand-in for the app's backend server (see Backend.java): the tests' own calls under
// "/_backend/", standing in for the SMS gateway, billing and a look into the server's state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Admin {
    private Admin() {
    }

    static String answer(String name, Backend.Call c) {
        switch (name) {
            case "reset":
                Backend.st = new Backend.State();
                return "ok";
            case "smsCode": {
                String code = Backend.st.smsCodes.get(c.s("mobile") + "/" + c.s("type"));
                return code == null ? "" : code;
            }
            case "credit": {
                JsonObject u = Backend.st.users.get(c.s("userId"));
                u.addProperty("ucoin", Backend.toInt(u.get("ucoin")) + c.i("coins"));
                Endpoints.payLog(c.s("userId"), null, "", "充值", c.i("coins"), 0);
                return u.get("ucoin").getAsString();
            }
            case "approve": {
                // as an operator would: the user becomes the type asked for (default: of the last certification request)
                JsonObject u = Backend.st.users.get(c.s("userId"));
                int type = c.i("userType");
                if (type == 0) {
                    for (JsonObject r : Backend.st.list("certifications")) {
                        type = Backend.str(r, "userId").equals(c.s("userId")) ? Backend.toInt(r.get("authType")) : type;
                    }
                }
                type = type == 4 ? 1 : type;
                u.addProperty("userType", type);
                u.addProperty("authType", String.valueOf(type));
                u.addProperty("isPass", "2");
                return u.toString();
            }
            case "user": {
                JsonObject u = c.q.containsKey("userId") ? Backend.st.users.get(c.s("userId"))
                        : Backend.find(new java.util.ArrayList<>(Backend.st.users.values()), "mobile", c.s("mobile"));
                return u == null ? "" : u.toString();
            }
            case "list": {
                JsonArray out = new JsonArray();
                for (JsonObject o : Backend.st.list(c.s("name"))) {
                    out.add(o);
                }
                return out.toString();
            }
            default:
                return "";
        }
    }
}
