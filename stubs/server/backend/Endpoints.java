// Stand-in for the app's backend server (see Backend.java): one static method per endpoint, named
// like the endpoint's last path segment, computing its answer ("data") from the in-memory state.
package backend;

import static backend.Backend.FAILED;
import static backend.Backend.FILES;
import static backend.Backend.find;
import static backend.Backend.obj;
import static backend.Backend.st;
import static backend.Backend.str;
import static backend.Backend.toInt;
import static backend.Backend.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

@SuppressWarnings("unused") // called by name from Backend
final class Endpoints {
    private Endpoints() {
    }

    static Backend.Fail fail(String msg) {
        return new Backend.Fail(FAILED, msg);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static JsonObject user(String id) {
        JsonObject u = st.users.get(id);
        if (u == null) {
            throw fail("用户不存在");
        }
        return u;
    }

    /** ModelBean's int fields; UserInfoBean reads the same numbers as strings. */
    private static final String[] INT_FIELDS = {"userType", "province", "city", "district", "bloodType", "charmValue",
            "constellation", "ucoin", "gender", "ranking"};

    /** A user as the beans read it, seen by the caller (who may be null). */
    static JsonObject userView(JsonObject u, JsonObject caller) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        for (String f : INT_FIELDS) {
            v.addProperty(f, toInt(u.get(f)));
        }
        String id = str(u, "userId");
        v.addProperty("fansCount", where(st.list("follows"), f -> str(f, "toUserId").equals(id)).size());
        v.addProperty("attentionCount", where(st.list("follows"), f -> str(f, "userId").equals(id)).size());
        v.addProperty("attentionFlag", caller != null && follows(str(caller, "userId"), id) ? 1 : 0);
        v.addProperty("appointCount", where(st.list("appointments"), a -> str(a, "toUserId").equals(id)).size());
        List<JsonObject> photos = where(st.list("photos"), p -> str(p, "userId").equals(id) && toInt(p.get("isPrivate")) == 0);
        v.addProperty("photo", photos.isEmpty() ? str(u, "avatar") : str(photos.get(0), "path"));
        JsonArray icons = new JsonArray();
        if (toInt(u.get("userType")) > 0) {
            icons.add(obj("name", new String[] {"", "模特认证", "电商认证", "摄影认证"}[Math.min(toInt(u.get("userType")), 3)],
                    "path", FILES + "seed_auth" + toInt(u.get("userType")) + ".png"));
        }
        v.add("authIconList", icons);
        return v;
    }

    static boolean follows(String from, String to) {
        return !where(st.list("follows"), f -> str(f, "userId").equals(from) && str(f, "toUserId").equals(to)).isEmpty();
    }

    /** A message in the user's notification centre (getMessageList / queryNewMessageList). */
    static void notify(String userId, String content) {
        st.list("messages").add(obj("id", st.id(), "userId", userId, "content", content, "type", 1, "status", 1,
                "gmtCreateTime", now(), "gmtModifyTime", now()));
    }

    /** A wallet bill line: isPay 1 spent by userId, 0 received by userId. */
    static void payLog(String userId, String goodsId, String avatar, String description, int amount, int isPay) {
        st.list("payLogs").add(obj("userId", userId, "avatar", avatar, "goodsId", goodsId, "description", description,
                "goodsUnitPrice", amount, "goodsNumber", 1, "payType", 0, "payAmount", amount, "payStatus", 1,
                "payTime", now(), "isPay", isPay));
    }

    /** Moves coins from one user to another (to may be null: the house), refusing when short. */
    static void charge(JsonObject from, JsonObject to, int amount, String goodsId, String description) {
        int coins = toInt(from.get("ucoin"));
        if (amount < 0 || coins < amount) {
            throw new Backend.Fail(Backend.SHORT_OF_COINS, "优币不足");
        }
        from.addProperty("ucoin", coins - amount);
        payLog(str(from, "userId"), goodsId, to == null ? "" : str(to, "avatar"), description, amount, 1);
        if (to != null) {
            to.addProperty("ucoin", toInt(to.get("ucoin")) + amount);
            payLog(str(to, "userId"), goodsId, str(from, "avatar"), description, amount, 0);
        }
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    // ---------------------------------------------------------------- accounts

    static Object getValidateCode(Backend.Call c) {
        if (c.s("mobile").isEmpty()) {
            throw fail("请输入手机号码");
        }
        boolean exists = find(new ArrayList<>(st.users.values()), "mobile", c.s("mobile")) != null;
        if (c.i("type") == 0 && exists) {
            throw fail("该手机号已注册");
        }
        if (c.i("type") == 1 && !exists) {
            throw fail("该手机号未注册");
        }
        st.smsCodes.put(c.s("mobile") + "/" + c.i("type"), String.format("%06d", (st.nextId * 7919L + now()) % 1000000));
        return null;
    }

    static void checkCode(Backend.Call c, int type) {
        String code = st.smsCodes.get(c.s("mobile") + "/" + type);
        if (code == null || !code.equals(c.s("validateCode"))) {
            throw fail("验证码错误");
        }
        if (c.s("password").length() < 6) {
            throw fail("请输入6~16位密码");
        }
        st.smsCodes.remove(c.s("mobile") + "/" + type);
    }

    static Object registerUser(Backend.Call c) {
        if (find(new ArrayList<>(st.users.values()), "mobile", c.s("mobile")) != null) {
            throw fail("该手机号已注册");
        }
        checkCode(c, 0);
        String id = st.id();
        JsonObject u = obj("userId", id, "loginName", c.s("mobile"), "mobile", c.s("mobile"), "password", c.s("password"),
                "nickName", c.s("mobile"), "userType", 0, "status", 1, "ucoin", 0, "gender", 0, "isPass", 0, "authType", 0,
                "messageAlert", 1, "autoGenerateMiniBlog", 1, "referee", c.s("referee"), "gmtCreateTime", now());
        st.users.put(id, u);
        return userView(u, null);
    }

    static Object resetPassword(Backend.Call c) {
        JsonObject u = find(new ArrayList<>(st.users.values()), "mobile", c.s("mobile"));
        if (u == null) {
            throw fail("该手机号未注册");
        }
        checkCode(c, 1);
        u.addProperty("password", c.s("password"));
        return null;
    }

    static Object loginUser(Backend.Call c) {
        JsonObject u = null;
        for (JsonObject o : st.users.values()) {
            if (str(o, "loginName").equals(c.s("userName")) || str(o, "mobile").equals(c.s("userName"))) {
                u = o;
            }
        }
        if (u == null || !str(u, "password").equals(c.s("password"))) {
            throw fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, str(u, "userId"));
        c.extra.addProperty("token", token);
        return userView(u, u);
    }

    static Object queryUser(Backend.Call c) {
        JsonObject u;
        if (!c.s("userId").isEmpty()) {
            u = user(c.s("userId"));
        } else if (!c.s("loginName").isEmpty() || !c.s("nickName").isEmpty()) {
            List<JsonObject> all = new ArrayList<>(st.users.values());
            u = c.s("loginName").isEmpty() ? find(all, "nickName", c.s("nickName")) : find(all, "loginName", c.s("loginName"));
            if (u == null) {
                throw fail("用户不存在");
            }
        } else {
            u = c.me();
        }
        return userView(u, c.user);
    }

    static Object editUser(Backend.Call c) {
        JsonObject me = c.me();
        for (String f : new String[] {"nickName", "constellation", "address", "country", "province", "city", "district",
                "hobby", "birthday", "gender", "bloodType", "mobile", "avatar"}) {
            if (c.q.containsKey(f)) {
                me.addProperty(f, c.s(f));
            }
        }
        return userView(me, me);
    }

    static Object modifyMySetting(Backend.Call c) {
        JsonObject me = c.me();
        me.addProperty("messageAlert", c.s("messageAlert"));
        me.addProperty("autoGenerateMiniBlog", c.s("autoGenerateMiniBlog"));
        return userView(me, me);
    }

    // ---------------------------------------------------------------- helpers of the lists

    /** A day as yyyymmdd from "y-M-d" with or without zero padding (0 when it is no date). */
    static int day(String date) {
        String[] p = date.trim().split("[-/ ]");
        return p.length < 3 ? 0 : toInt(p[0]) * 10000 + toInt(p[1]) * 100 + toInt(p[2]);
    }

    static JsonObject mine(String list, String id, Backend.Call c) {
        JsonObject o = find(st.list(list), "id", id);
        if (o == null || !str(o, "userId").equals(c.myId())) {
            throw fail("记录不存在");
        }
        return o;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list, String timeField) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong()));
        return out;
    }

    static List<JsonObject> photosOf(String userId, Predicate<JsonObject> p) {
        List<JsonObject> out = where(st.list("photos"), o -> str(o, "userId").equals(userId) && p.test(o));
        out.sort((a, b) -> toInt(a.get("sort")) - toInt(b.get("sort")));
        return out;
    }

    // ---------------------------------------------------------------- catalogue (seed)

    static Object getCommonAttributes(Backend.Call c) {
        JsonObject out = new JsonObject();
        out.add(c.s("attrType"), array(where(st.list("attributes"), a -> str(a, "attrType").equals(c.s("attrType")))));
        return out;
    }

    static Object queryAdPhotoList(Backend.Call c) {
        JsonArray paths = new JsonArray();
        for (JsonObject ad : where(st.list("ads"), a -> str(a, "adType").equals(c.s("adType")))) {
            paths.add(str(ad, "path"));
        }
        JsonObject out = new JsonObject();
        if (paths.size() > 0) {
            out.add(c.s("adType"), paths);
        }
        return out;
    }

    static Object queryActivityList(Backend.Call c) {
        return c.page(st.list("activities"));
    }

    static Object queryServiceList(Backend.Call c) {
        return c.page(where(st.list("services"), s -> str(s, "type").equals(c.s("serviceType"))));
    }

    static Object queryServicePhotoList(Backend.Call c) {
        return c.page(where(st.list("servicePhotos"), p -> str(p, "serviceId").equals(c.s("serviceId")) && str(p, "type").equals(c.s("type"))));
    }

    static Object getQiNiuToken(Backend.Call c) {
        c.me();
        String token = UUID.randomUUID().toString();
        st.uploadTokens.add(token);
        return token;
    }

    // ---------------------------------------------------------------- models and social

    static List<JsonObject> models(Predicate<JsonObject> p, Backend.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.users.values()) {
            if (toInt(u.get("userType")) == 1 && p.test(u)) {
                out.add(userView(u, c.user));
            }
        }
        return out;
    }

    /** sortType 1 all (by charm), 2 newest, 3 hottest (most fans). */
    static Object queryModelList(Backend.Call c) {
        List<JsonObject> list = models(u -> true, c);
        switch (c.i("sortType")) {
            case 2:
                list.sort((a, b) -> Long.compare(b.get("gmtCreateTime").getAsLong(), a.get("gmtCreateTime").getAsLong()));
                break;
            case 3:
                list.sort((a, b) -> b.get("fansCount").getAsInt() - a.get("fansCount").getAsInt());
                break;
            default:
                list.sort((a, b) -> b.get("charmValue").getAsInt() - a.get("charmValue").getAsInt());
        }
        return c.page(list);
    }

    static Object modelSearch(Backend.Call c) {
        String k = c.s("keyword");
        return c.page(models(u -> str(u, "nickName").contains(k) || str(u, "userId").equals(k) || str(u, "loginName").equals(k), c));
    }

    /** city code, age 1 adult / 2 child, gender 0 man / 1 woman, styles any of the card's. */
    static Object advancedModelSearch(Backend.Call c) {
        int year = java.time.Year.now().getValue();
        return c.page(models(u -> {
            JsonObject card = card(str(u, "userId"));
            String birthday = str(u, "birthday");
            int born = birthday.matches("\\d{4}-.*") ? toInt(birthday.substring(0, 4))
                    : birthday.matches("\\d{6,}") ? java.time.Instant.ofEpochMilli(Long.parseLong(birthday)).atZone(java.time.ZoneId.systemDefault()).getYear() : 0;
            boolean adult = born == 0 || year - born >= 18;
            boolean style = c.s("style").isEmpty();
            for (String s : c.s("style").split(",")) {
                style |= !s.isEmpty() && str(card, "style").contains(s);
            }
            return (c.s("city").isEmpty() || str(u, "city").equals(c.s("city")))
                    && (c.s("age").isEmpty() || adult == (c.i("age") == 1))
                    && (c.s("gender").isEmpty() || toInt(u.get("gender")) == c.i("gender")) && style;
        }, c));
    }

    static JsonObject card(String userId) {
        JsonObject card = find(st.list("cards"), "userId", userId);
        if (card == null) {
            card = obj("userId", userId);
            st.list("cards").add(card);
        }
        return card;
    }

    static Object getModelCard(Backend.Call c) {
        String id = c.s("userId").isEmpty() ? c.myId() : c.s("userId");
        JsonObject v = card(user(id).get("userId").getAsString()).deepCopy();
        JsonArray photos = new JsonArray();
        for (JsonObject p : photosOf(id, p -> toInt(p.get("isPrivate")) == 0)) {
            photos.add(obj("id", str(p, "id"), "path", str(p, "path"), "sort", toInt(p.get("sort"))));
        }
        v.add("photoList", photos);
        return v;
    }

    private static final String[] CARD_INTS = {"height", "weight", "shoesCode", "shoulderBreadth", "jobState", "country",
            "province", "city", "district", "authType"};

    static void setCard(JsonObject card, Backend.Call c) {
        for (String f : c.q.keySet()) {
            if (java.util.Arrays.asList(CARD_INTS).contains(f)) {
                card.addProperty(f, toInt(c.s(f)));
            } else if ("price".equals(f)) {
                try {
                    card.addProperty(f, Float.parseFloat(c.s(f)));
                } catch (NumberFormatException e) {
                    card.addProperty(f, 0);
                }
            } else if (!"userId".equals(f)) {
                card.addProperty(f, c.s(f));
            }
        }
    }

    static Object setModelCard(Backend.Call c) {
        setCard(card(c.myId()), c);
        return getModelCard(c);
    }

    static Object submitConcerns(Backend.Call c) {
        JsonObject to = user(c.s("toUserId"));
        String me = c.myId();
        if (me.equals(c.s("toUserId"))) {
            throw fail("不能关注自己");
        }
        if (follows(me, c.s("toUserId"))) {
            throw fail("已经关注");
        }
        st.list("follows").add(obj("id", st.id(), "userId", me, "toUserId", c.s("toUserId"), "attentionTime", now()));
        notify(c.s("toUserId"), str(c.me(), "nickName") + " 关注了你");
        return null;
    }

    static Object cancelConcerns(Backend.Call c) {
        String me = c.myId();
        if (!st.list("follows").removeIf(f -> str(f, "userId").equals(me) && str(f, "toUserId").equals(c.s("toUserId")))) {
            throw fail("尚未关注");
        }
        return null;
    }

    static Object getMyConcernsList(Backend.Call c) {
        String me = c.myId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newestFirst(where(st.list("follows"), f -> str(f, "userId").equals(me)), "attentionTime")) {
            JsonObject to = st.users.get(str(f, "toUserId"));
            out.add(obj("id", str(f, "id"), "toUserId", str(to, "userId"), "toUserName", str(to, "nickName"), "avatar", str(to, "avatar"),
                    "attentionTime", f.get("attentionTime"), "isTwoWay", follows(str(to, "userId"), me) ? 1 : 0));
        }
        return c.page(out);
    }

    static Object getMyFansList(Backend.Call c) {
        String me = c.myId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newestFirst(where(st.list("follows"), f -> str(f, "toUserId").equals(me)), "attentionTime")) {
            JsonObject from = st.users.get(str(f, "userId"));
            out.add(obj("id", str(f, "id"), "userId", str(from, "userId"), "userName", str(from, "nickName"), "avatar", str(from, "avatar"),
                    "toUserId", me, "attentionTime", f.get("attentionTime"), "isTwoWay", follows(me, str(from, "userId")) ? 1 : 0));
        }
        return c.page(out);
    }

    // ---------------------------------------------------------------- blogs

    static JsonObject blogView(JsonObject b) {
        JsonObject v = b.deepCopy();
        v.addProperty("userName", str(st.users.get(str(b, "userId")), "nickName"));
        v.addProperty("praiseCount", where(st.list("praises"), p -> str(p, "blogId").equals(str(b, "id"))).size());
        v.addProperty("remarkCount", where(st.list("remarks"), r -> str(r, "blogId").equals(str(b, "id"))).size());
        return v;
    }

    static Object submitMiniBlog(Backend.Call c) {
        JsonArray photos = new JsonArray();
        for (String key : c.s("photoList").split(",")) {
            if (!key.trim().isEmpty()) {
                photos.add(FILES + key.trim());
            }
        }
        JsonObject b = obj("id", st.id(), "userId", c.myId(), "content", c.s("content"), "status", 1, "photoList", photos,
                "gmtCreateTime", now(), "gmtModifyTime", now());
        st.list("blogs").add(b);
        return blogView(b);
    }

    static Object getMiniBlogList(Backend.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : newestFirst(where(st.list("blogs"), b -> c.s("userId").isEmpty() || str(b, "userId").equals(c.s("userId"))), "gmtCreateTime")) {
            out.add(blogView(b));
        }
        return c.page(out);
    }

    static JsonObject blog(String id) {
        JsonObject b = find(st.list("blogs"), "id", id);
        if (b == null) {
            throw fail("动态不存在");
        }
        return b;
    }

    static Object submitMiniBlogPraise(Backend.Call c) {
        String me = c.myId();
        JsonObject b = blog(c.s("blogId"));
        if (!where(st.list("praises"), p -> str(p, "blogId").equals(c.s("blogId")) && str(p, "userId").equals(me)).isEmpty()) {
            throw fail("已经赞过");
        }
        st.list("praises").add(obj("blogId", c.s("blogId"), "userId", me, "gmtCreateTime", now()));
        return blogView(b);
    }

    static Object deleteMiniBlog(Backend.Call c) {
        mine("blogs", c.s("blogId"), c);
        st.list("blogs").removeIf(b -> str(b, "id").equals(c.s("blogId")));
        st.list("remarks").removeIf(r -> str(r, "blogId").equals(c.s("blogId")));
        st.list("praises").removeIf(p -> str(p, "blogId").equals(c.s("blogId")));
        return null;
    }

    static Object submitMiniBlogReply(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject b = blog(c.s("blogId"));
        JsonObject r = obj("id", st.id(), "blogId", c.s("blogId"), "userId", c.myId(), "content", c.s("content"), "status", 1,
                "gmtCreateTime", now(), "gmtModifyTime", now());
        st.list("remarks").add(r);
        if (!str(b, "userId").equals(c.myId())) {
            notify(str(b, "userId"), str(me, "nickName") + " 评论了你的动态：" + c.s("content"));
        }
        return remarkView(r);
    }

    static JsonObject remarkView(JsonObject r) {
        JsonObject v = r.deepCopy();
        JsonObject u = st.users.get(str(r, "userId"));
        v.addProperty("nickName", str(u, "nickName"));
        v.addProperty("avatar", str(u, "avatar"));
        return v;
    }

    static Object getMiniBlogRemarkList(Backend.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : newestFirst(where(st.list("remarks"), r -> str(r, "blogId").equals(c.s("blogId"))), "gmtCreateTime")) {
            out.add(remarkView(r));
        }
        return c.page(out);
    }

    // ---------------------------------------------------------------- photos

    static Object savePhotoList(Backend.Call c) {
        String me = c.myId();
        JsonArray saved = new JsonArray();
        int sort = photosOf(me, p -> true).size();
        for (String key : c.s("photoList").split(",")) {
            if (!key.trim().isEmpty()) {
                JsonObject p = obj("id", st.id(), "userId", me, "key", key.trim(), "path", FILES + key.trim(),
                        "photoType", c.i("photoType"), "isPrivate", c.i("isPrivate"), "isRecommend", 0, "sort", sort++, "status", 1);
                st.list("photos").add(p);
                saved.add(p);
            }
        }
        return saved;
    }

    /** A private list of another user answers PAY_FIRST with payAmount until the caller paid that owner. */
    static Object queryPhotoList(Backend.Call c) {
        String owner = c.s("userId").isEmpty() ? c.myId() : c.s("userId");
        user(owner);
        int priv = c.i("isPrivate");
        if (priv == 1 && (c.user == null || !owner.equals(c.myId()))) {
            String me = c.myId();
            if (where(st.list("paid"), p -> str(p, "userId").equals(me) && str(p, "toUserId").equals(owner)).isEmpty()) {
                c.extra.addProperty("payAmount", st.seed.get("privatePhotoPrice").getAsInt());
                throw new Backend.Fail(Backend.PAY_FIRST, "您尚未支付，无法查看私照");
            }
        }
        return c.page(photosOf(owner, p -> toInt(p.get("isPrivate")) == priv
                && (c.s("photoType").isEmpty() || str(p, "photoType").equals(c.s("photoType")))));
    }

    static Object updatePhoto(Backend.Call c) {
        mine("photos", c.s("id"), c).addProperty("isPrivate", c.i("isPrivate"));
        return null;
    }

    static Object deletePhoto(Backend.Call c) {
        mine("photos", c.s("id"), c);
        st.list("photos").removeIf(p -> str(p, "id").equals(c.s("id")));
        return null;
    }

    /** Pays point coins to toUserId; paying a model opens its private photos to the payer. */
    static Object pay(Backend.Call c) {
        JsonObject to = user(c.s("toUserId"));
        charge(c.me(), to, c.i("point"), c.s("goodsId"), c.s("description").isEmpty() ? "查看私照" : c.s("description"));
        st.list("paid").add(obj("userId", c.myId(), "toUserId", c.s("toUserId"), "point", c.i("point"), "payTime", now()));
        return null;
    }

    // ---------------------------------------------------------------- coins and gifts

    static Object queryMyUcoin(Backend.Call c) {
        return toInt(c.me().get("ucoin"));
    }

    static Object getPayLog(Backend.Call c) {
        String me = c.myId();
        return c.page(newestFirst(where(st.list("payLogs"), p -> str(p, "userId").equals(me)
                && (c.s("isPay").isEmpty() || str(p, "isPay").equals(c.s("isPay")))), "payTime"));
    }

    static Object getGiftList(Backend.Call c) {
        return c.page(st.list("gifts"));
    }

    static Object sendGift(Backend.Call c) {
        JsonObject gift = find(st.list("gifts"), "giftId", c.s("giftId"));
        if (gift == null) {
            throw fail("礼物不存在");
        }
        JsonObject to = user(c.s("toUserId"));
        int number = Math.max(c.i("giftNumber"), 1);
        charge(c.me(), to, toInt(gift.get("prices")) * number, c.s("giftId"), str(gift, "name"));
        for (int i = 0; i < number; i++) {
            st.list("sentGifts").add(obj("giftId", c.s("giftId"), "userId", c.myId(), "toUserId", c.s("toUserId"), "sendTime", now()));
        }
        to.addProperty("charmValue", toInt(to.get("charmValue")) + toInt(gift.get("prices")) * number);
        notify(c.s("toUserId"), str(c.me(), "nickName") + " 送给你 " + str(gift, "name"));
        return null;
    }

    /** The gifts a user received, one row per gift with its count. */
    static Object queryMyGift(Backend.Call c) {
        String id = c.s("userId").isEmpty() ? c.myId() : c.s("userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject gift : st.list("gifts")) {
            int n = where(st.list("sentGifts"), s -> str(s, "toUserId").equals(id) && str(s, "giftId").equals(str(gift, "giftId"))).size();
            if (n > 0) {
                JsonObject v = gift.deepCopy();
                v.remove("stock");
                v.addProperty("giftCount", n);
                out.add(v);
            }
        }
        return c.page(out);
    }

    static Object queryUserListByGiftId(Backend.Call c) {
        String id = c.s("userId").isEmpty() ? c.myId() : c.s("userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : newestFirst(where(st.list("sentGifts"), s -> str(s, "toUserId").equals(id) && str(s, "giftId").equals(c.s("giftId"))), "sendTime")) {
            JsonObject from = st.users.get(str(s, "userId"));
            out.add(obj("userId", str(from, "userId"), "avatar", str(from, "avatar"), "nickName", str(from, "nickName"), "sendTime", s.get("sendTime")));
        }
        return c.page(out);
    }

    // ---------------------------------------------------------------- coupons

    static Object queryCouponList(Backend.Call c) {
        return c.page(where(st.list("coupons"), o -> toInt(o.get("status")) == 1));
    }

    static Object exchangeCoupon(Backend.Call c) {
        JsonObject coupon = find(st.list("coupons"), "id", c.s("couponId"));
        if (coupon == null) {
            throw fail("代金券不存在");
        }
        int number = Math.max(c.i("couponNumber"), 1);
        charge(c.me(), null, toInt(coupon.get("payAmount")) * number, c.s("couponId"), str(coupon, "name"));
        JsonObject mine = obj("id", st.id(), "userId", c.myId(), "couponId", c.s("couponId"), "couponNo", "C" + st.nextId + now() % 100000,
                "couponQuantity", number, "usedQuantity", 0, "status", 0, "exchangeDate", now(), "gmtCreateTime", now());
        st.list("userCoupons").add(mine);
        return couponView(mine);
    }

    /** An owned coupon with its catalogue entry's text (MyCouponBean and CouponDetailBean). */
    static JsonObject couponView(JsonObject mine) {
        JsonObject coupon = find(st.list("coupons"), "id", str(mine, "couponId"));
        JsonObject v = obj("name", str(coupon, "name"), "description", str(coupon, "description"), "image", str(coupon, "image"),
                "rule", str(coupon, "rule"), "address", str(coupon, "address"), "validDays", str(coupon, "validDays"),
                "startTime", coupon.get("startTime"), "endTime", coupon.get("endTime"));
        for (String f : mine.keySet()) {
            v.add(f, mine.get(f));
        }
        v.addProperty("userCouponId", str(mine, "id"));
        v.addProperty("canUse", toInt(mine.get("status")) == 0 ? "1" : "0");
        return v;
    }

    static Object queryMyCoupon(Backend.Call c) {
        String me = c.myId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(where(st.list("userCoupons"), o -> str(o, "userId").equals(me)), "exchangeDate")) {
            out.add(couponView(o));
        }
        return c.page(out);
    }

    static Object queryCouponDetail(Backend.Call c) {
        return couponView(mine("userCoupons", c.s("userCouponId"), c));
    }

    /** Uses userQuantity of the coupon; once all are used its status is 1 (used). */
    static Object consumeCoupon(Backend.Call c) {
        JsonObject o = mine("userCoupons", c.s("userCouponId"), c);
        int used = toInt(o.get("usedQuantity")) + Math.max(c.i("userQuantity"), 1);
        if (toInt(o.get("status")) != 0 || used > toInt(o.get("couponQuantity"))) {
            throw fail("代金券已使用");
        }
        o.addProperty("usedQuantity", used);
        o.addProperty("status", used >= toInt(o.get("couponQuantity")) ? 1 : 0);
        return couponView(o);
    }

    static Object deleteCoupon(Backend.Call c) {
        mine("userCoupons", c.s("userCouponId"), c);
        st.list("userCoupons").removeIf(o -> str(o, "id").equals(c.s("userCouponId")));
        return null;
    }

    // ---------------------------------------------------------------- schedule and memos

    /** Days of the month ("y-M", unpadded as the calendar writes them) with their status and bookings. */
    static Object queryScheduleSetting(Backend.Call c) {
        String id = c.s("userId").isEmpty() ? c.myId() : c.s("userId");
        int month = day(c.s("yearMonth") + "-1") / 100;
        JsonArray settings = new JsonArray();
        for (JsonObject s : where(st.list("schedules"), s -> str(s, "userId").equals(id) && day(str(s, "scheduleDate")) / 100 == month)) {
            settings.add(obj("scheduleDate", str(s, "scheduleDate"), "status", toInt(s.get("status"))));
        }
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (JsonObject a : where(st.list("appointments"), a -> str(a, "toUserId").equals(id) && day(str(a, "appointDate")) / 100 == month)) {
            int d = day(str(a, "appointDate"));
            counts.merge(d / 10000 + "-" + d / 100 % 100 + "-" + d % 100, 1, Integer::sum);
        }
        JsonArray appoints = new JsonArray();
        counts.forEach((d, n) -> appoints.add(obj("appointDate", d, "appointCount", n)));
        return obj("scheduleDateList", settings, "appointDateList", appoints);
    }

    static Object setScheduleSetting(Backend.Call c) {
        String me = c.myId();
        int d = day(c.s("scheduleDate"));
        st.list("schedules").removeIf(s -> str(s, "userId").equals(me) && day(str(s, "scheduleDate")) == d);
        st.list("schedules").add(obj("userId", me, "scheduleDate", d / 10000 + "-" + d / 100 % 100 + "-" + d % 100, "status", c.i("status")));
        return null;
    }

    static Object addMemo(Backend.Call c) {
        JsonObject m = obj("id", st.id(), "userId", c.myId(), "recordDate", c.s("recordDate"), "memo", c.s("memo"), "status", 1,
                "gmtCreateTime", now(), "gmtModifyTime", now());
        st.list("memos").add(m);
        return m;
    }

    static Object updateMemo(Backend.Call c) {
        JsonObject m = mine("memos", c.s("id"), c);
        m.addProperty("memo", c.s("memo"));
        m.addProperty("gmtModifyTime", now());
        return m;
    }

    static Object deleteMemo(Backend.Call c) {
        mine("memos", c.s("id"), c);
        st.list("memos").removeIf(m -> str(m, "id").equals(c.s("id")));
        return null;
    }

    static Object getMemoList(Backend.Call c) {
        String me = c.myId();
        return array(where(st.list("memos"), m -> str(m, "userId").equals(me) && day(str(m, "recordDate")) == day(c.s("recordDate"))));
    }

    /** Memo counts per day ("yyyy-MM-dd") from beginDate up to, not including, endDate. */
    static Object getMemoListByDate(Backend.Call c) {
        String me = c.myId();
        Map<Integer, Integer> counts = new java.util.TreeMap<>();
        for (JsonObject m : where(st.list("memos"), m -> str(m, "userId").equals(me))) {
            int d = day(str(m, "recordDate"));
            if (d >= day(c.s("beginDate")) && d < day(c.s("endDate"))) {
                counts.merge(d, 1, Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        counts.forEach((d, n) -> out.add(obj("recordDate", String.format("%04d-%02d-%02d", d / 10000, d / 100 % 100, d % 100), "recordCount", n)));
        return out;
    }

    // ---------------------------------------------------------------- bookings

    static JsonObject appointView(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject from = st.users.get(str(a, "userId"));
        JsonObject to = st.users.get(str(a, "toUserId"));
        v.addProperty("userName", str(from, "nickName"));
        v.addProperty("avatar", str(from, "avatar"));
        v.addProperty("toUserName", to == null ? "" : str(to, "nickName"));
        v.addProperty("toAvatar", to == null ? "" : str(to, "avatar"));
        return v;
    }

    /** A new booking is status 0 (not handled); auditAppointment makes it 2 (taken) or 3 (refused). */
    static Object submitAppointment(Backend.Call c) {
        JsonObject to = user(c.s("toUserId"));
        JsonObject a = obj("appointId", st.id(), "userId", c.myId(), "toUserId", c.s("toUserId"), "status", "0");
        for (String f : new String[] {"appointDate", "shootContent", "shootScene", "pieceWork", "shootMode", "shootStyle", "shootLocation"}) {
            a.addProperty(f, c.s(f));
        }
        a.addProperty("appointType", c.i("appointType"));
        a.addProperty("shootNumber", c.i("shootNumber"));
        a.addProperty("gmtCreateTime", now());
        st.list("appointments").add(a);
        notify(c.s("toUserId"), str(c.me(), "nickName") + " 预约了你 " + c.s("appointDate"));
        return appointView(a);
    }

    static Object submitServiceApply(Backend.Call c) {
        if (find(st.list("services"), "id", c.s("serviceId")) == null) {
            throw fail("服务不存在");
        }
        JsonObject a = obj("id", st.id(), "userId", c.myId(), "gmtCreateTime", now());
        for (String f : c.q.keySet()) {
            a.addProperty(f, c.s(f));
        }
        st.list("serviceApplies").add(a);
        return a;
    }

    /** queryType 1 booked with the user, 2 booked by the user, else both; queryStatus a list of statuses. */
    static Object queryAppointList(Backend.Call c) {
        String id = c.s("userId").isEmpty() ? c.myId() : c.s("userId");
        List<String> statuses = java.util.Arrays.asList(c.s("queryStatus").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newestFirst(st.list("appointments"), "gmtCreateTime")) {
            boolean mine = c.i("queryType") == 1 ? str(a, "toUserId").equals(id)
                    : c.i("queryType") == 2 ? str(a, "userId").equals(id) : str(a, "toUserId").equals(id) || str(a, "userId").equals(id);
            if (mine && (c.s("queryStatus").isEmpty() || statuses.contains(str(a, "status")))
                    && (c.i("appointType") == 0 || toInt(a.get("appointType")) == c.i("appointType"))
                    && (c.s("appointDate").isEmpty() || day(str(a, "appointDate")) == day(c.s("appointDate")))) {
                out.add(appointView(a));
            }
        }
        return c.page(out);
    }

    static JsonObject appointment(String id) {
        JsonObject a = find(st.list("appointments"), "appointId", id);
        if (a == null) {
            throw fail("预约不存在");
        }
        return a;
    }

    static Object queryAppointDetail(Backend.Call c) {
        return appointView(appointment(c.s("appointId")));
    }

    /** action 0 takes the booking, 1 refuses it with refusalReason; only the booked user may answer. */
    static Object auditAppointment(Backend.Call c) {
        JsonObject a = appointment(c.s("appointId"));
        if (!str(a, "toUserId").equals(c.myId())) {
            throw fail("无权处理该预约");
        }
        a.addProperty("status", c.i("action") == 0 ? "2" : "3");
        a.addProperty("refusalReason", c.s("refusalReason"));
        notify(str(a, "userId"), str(c.me(), "nickName") + (c.i("action") == 0 ? " 接受了你的预约" : " 拒绝了你的预约：" + c.s("refusalReason")));
        return appointView(a);
    }

    // ---------------------------------------------------------------- messages

    static boolean blocked(String userId, String toUserId) {
        return !where(st.list("blackList"), b -> str(b, "userId").equals(userId) && str(b, "toUserId").equals(toUserId)).isEmpty();
    }

    static Object submitPrivateMessage(Backend.Call c) {
        JsonObject to = user(c.s("toUserId"));
        if (blocked(c.s("toUserId"), c.myId())) {
            throw fail("对方已将你加入黑名单");
        }
        JsonObject m = obj("id", st.nextId++, "userId", c.myId(), "toUserId", c.s("toUserId"), "content", c.s("content"), "gmtCreateTime", now());
        st.list("privateMessages").add(m);
        return privateView(m);
    }

    static JsonObject privateView(JsonObject m) {
        JsonObject v = m.deepCopy();
        JsonObject u = st.users.get(str(m, "userId"));
        v.addProperty("userName", str(u, "nickName"));
        v.addProperty("avatar", str(u, "avatar"));
        String a = str(m, "userId");
        String b = str(m, "toUserId");
        v.addProperty("conversationId", a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a);
        return v;
    }

    /** The conversation between the caller and userId, oldest first. */
    static Object getMyPrivateMessageList(Backend.Call c) {
        String me = c.myId();
        String other = c.s("userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.list("privateMessages")) {
            if (str(m, "userId").equals(me) && str(m, "toUserId").equals(other) || str(m, "userId").equals(other) && str(m, "toUserId").equals(me)) {
                out.add(privateView(m));
            }
        }
        return c.page(out);
    }

    /** One row per person the caller talks with, their last message first; blocked people are in queryBlackList. */
    static List<JsonObject> partners(String me, boolean blockedOnes) {
        Map<String, JsonObject> rows = new java.util.LinkedHashMap<>();
        for (JsonObject m : newestFirst(st.list("privateMessages"), "gmtCreateTime")) {
            String other = str(m, "userId").equals(me) ? str(m, "toUserId") : str(m, "toUserId").equals(me) ? str(m, "userId") : null;
            if (other == null || blocked(me, other) != blockedOnes) {
                continue;
            }
            JsonObject row = rows.get(other);
            if (row == null) {
                JsonObject u = st.users.get(other);
                row = obj("userId", other, "userName", str(u, "nickName"), "avatar", str(u, "avatar"), "content", str(m, "content"),
                        "gmtCreateTime", m.get("gmtCreateTime"), "messageCount", 0);
                rows.put(other, row);
            }
            row.addProperty("messageCount", String.valueOf(toInt(row.get("messageCount")) + 1));
        }
        return new ArrayList<>(rows.values());
    }

    static Object getMessageUserList(Backend.Call c) {
        return c.page(partners(c.myId(), false));
    }

    static Object addToBlackList(Backend.Call c) {
        user(c.s("toUserId"));
        if (!blocked(c.myId(), c.s("toUserId"))) {
            st.list("blackList").add(obj("id", st.id(), "userId", c.myId(), "toUserId", c.s("toUserId"), "gmtCreateTime", now()));
        }
        return null;
    }

    static Object removeBlackList(Backend.Call c) {
        String me = c.myId();
        st.list("blackList").removeIf(b -> str(b, "userId").equals(me) && (str(b, "toUserId").equals(c.s("toUserId")) || str(b, "id").equals(c.s("id"))));
        return null;
    }

    static Object queryBlackList(Backend.Call c) {
        String me = c.myId();
        Map<String, JsonObject> talk = new java.util.HashMap<>();
        for (JsonObject p : partners(me, true)) {
            talk.put(str(p, "userId"), p);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : newestFirst(where(st.list("blackList"), b -> str(b, "userId").equals(me)), "gmtCreateTime")) {
            JsonObject u = st.users.get(str(b, "toUserId"));
            JsonObject p = talk.getOrDefault(str(b, "toUserId"), new JsonObject());
            out.add(obj("userId", me, "userName", str(c.me(), "nickName"), "toUserId", str(b, "toUserId"), "toUserName", str(u, "nickName"),
                    "avatar", str(u, "avatar"), "content", str(p, "content"), "messageCount", str(p, "messageCount"), "gmtCreateTime", b.get("gmtCreateTime")));
        }
        return c.page(out);
    }

    static Object getMessageList(Backend.Call c) {
        String me = c.myId();
        return c.page(newestFirst(where(st.list("messages"), m -> str(m, "userId").equals(me)), "gmtCreateTime"));
    }

    static Object deleteMessage(Backend.Call c) {
        mine("messages", c.s("msgId"), c);
        st.list("messages").removeIf(m -> str(m, "id").equals(c.s("msgId")));
        return null;
    }

    /** Notifications after beginTime, newest first; begin is the time to ask from next. */
    static Object queryNewMessageList(Backend.Call c) {
        String me = c.myId();
        long begin = Long.parseLong(c.s("beginTime").isEmpty() ? "0" : c.s("beginTime"));
        List<JsonObject> fresh = newestFirst(where(st.list("messages"), m -> str(m, "userId").equals(me) && m.get("gmtCreateTime").getAsLong() > begin), "gmtCreateTime");
        return obj("message", array(fresh), "begin", fresh.isEmpty() ? begin : fresh.get(0).get("gmtCreateTime").getAsLong());
    }

    // ---------------------------------------------------------------- certification

    /** Records the request; the user's authType becomes the one asked for and isPass 1 (submitted). */
    static Object certify(Backend.Call c, int authType) {
        JsonObject me = c.me();
        JsonObject r = obj("id", st.id(), "userId", c.myId(), "authType", authType, "gmtCreateTime", now());
        for (String f : c.q.keySet()) {
            r.addProperty(f, c.s(f));
        }
        st.list("certifications").add(r);
        me.addProperty("authType", String.valueOf(authType));
        me.addProperty("isPass", "1");
        return userView(me, me);
    }

    static Object submitModelCertification(Backend.Call c) {
        setCard(card(c.myId()), c);
        return certify(c, c.q.containsKey("authType") ? c.i("authType") : 1);
    }

    static Object submitSellerCertification(Backend.Call c) {
        return certify(c, 2);
    }

    static Object submitPhotoMakerCertification(Backend.Call c) {
        return certify(c, 3);
    }
}
