/*
 * Sends each routed path to its handler through the routes map, turns a thrown Fail into a code 0
 * reply and serializes the result with Gson; answer expects a path for which handles is true. list
 * and find return the parsed data.json objects themselves, so read_num, post_like, post_hits,
 * sharing_times and the user records change in place, while obj deep-copies each element so a
 * reply built through it holds copies. answer and uploaded both lock the Api instance, which
 * guards this state and the upload map together. Paging takes a positive page and limit, e.g. 7
 * items at limit 3 give last_page 3.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Part of the stand-in for the app's backend: the api.php/portal/... endpoints of
 * {@link StubBackend}, answers computed from data.json and the request, with the state they change
 * (users, likes, counters, uploads, feedback, orders) kept in memory. Envelope {code, msg, data};
 * code 1 is success, code 0 carries the message of a wrong or missing parameter.
 */
final class Api {

    /** Parameters from the query string and form body; the multipart part "file", if any. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileName = "";
        String fileType = "";
    }

    /** A wrong or missing parameter, answered as code 0 with its message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    private static final String PREFIX = "api.php/portal/";

    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String base;
    private final JsonObject data;
    private final int pageSize;
    private final int previewSize;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Integer, Set<String>> likes = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int uploadCount;

    Api(String base, String json) {
        this.base = base;
        this.data = JsonParser.parseString(json).getAsJsonObject();
        this.pageSize = data.get("page_size").getAsInt();
        this.previewSize = data.get("preview_size").getAsInt();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("id").getAsInt(), u);
        }
        route("upgrade/upgrade", this::upgrade);
        route("Caselist/getCaseClass", r -> ok("获取成功", caseClasses()));
        route("Caselist/getCaseList", this::caseList);
        route("Caselist/getCaseInfo", this::caseInfo);
        route("Trick/getTrickClass", r -> ok("获取成功", trickClass()));
        route("trick_expression/First_expression_display", r -> ok("获取成功", packs(1, pageSize)));
        route("Trick/getTrickList", this::trickList);
        route("trick_expression/Expression_display",
                r -> ok("获取成功", packs(number(r, "page", 1), number(r, "limit", pageSize))));
        route("labels/search", this::search);
        route("labels/Hot_search", r -> ok("获取成功", hotWords()));
        route("trick_head_category/GetCateAll", r -> ok("获取成功", copy("avatar_categories")));
        route("trick_sweet/Love_list", this::loveList);
        route("trick_videos/Video_message", this::videoMessage);
        route("trick_videos/ThumbsUp", this::thumbsUp);
        route("trick_videos/Sharing_times", this::sharingTimes);
        route("trick_videos/Watch_Video", this::watchVideo);
        route("recharge/propaganda", r -> ok("获取成功", obj("content", data.get("vip_benefits"))));
        route("consumer/Member_recommendation", this::memberRecommendation);
        route("recharge/rechargePayConfig", r -> ok("获取成功", payConfig()));
        route("Order/subOrder", this::subOrder);
        route("Consumer/getUserInfo", r -> ok("获取成功", userView(user(r, "id"))));
        route("consumer/User_modification", this::userModification);
        route("consumer/upload_id_img", this::upload);
        route("Feedback/feedbackTagList", r -> ok("获取成功", copy("feedback_tags")));
        route("Feedback/subFeedback", this::subFeedback);
        route("login/getOpenID", this::getOpenId);
    }

    boolean handles(String path) {
        return routes.containsKey(path);
    }

    synchronized String answer(String path, Req req) {
        JsonObject out;
        try {
            out = routes.get(path).apply(req);
        } catch (Fail f) {
            out = new JsonObject();
            out.addProperty("code", 0);
            out.addProperty("msg", f.getMessage());
        }
        return gson.toJson(out);
    }

    synchronized byte[] uploaded(String path) {
        return uploads.get(path);
    }

    private void route(String path, Function<Req, JsonObject> handler) {
        routes.put(PREFIX + path, handler);
    }

    // ---- endpoints ----

    private JsonObject upgrade(Req r) {
        if (!"1".equals(need(r, "type", "缺少参数type"))) {
            throw new Fail("type参数错误");
        }
        JsonObject u = data.getAsJsonObject("update").deepCopy();
        u.addProperty("android_down", abs(u.get("android_down").getAsString()));
        return ok("获取成功", u);
    }

    private JsonArray caseClasses() {
        JsonArray out = new JsonArray();
        for (JsonObject c : list("case_classes")) {
            out.add(obj("name", c.get("name"), "e_name", c.get("e_name")));
        }
        return out;
    }

    private JsonObject caseList(Req r) {
        String path = need(r, "path", "缺少参数path");
        if (find("case_classes", "e_name", path) == null) {
            throw new Fail("分类不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : list("cases")) {
            if (path.equals(c.get("cate").getAsString())) {
                items.add(obj("title", c.get("title"), "read_num", c.get("read_num"),
                        "img", abs(c.get("img").getAsString()), "path", c.get("path")));
            }
        }
        return ok("获取成功", paged(items, number(r, "page", 1), number(r, "limit", pageSize)));
    }

    private JsonObject caseInfo(Req r) {
        JsonObject c = find("cases", "path", need(r, "name", "缺少参数name"));
        if (c == null) {
            throw new Fail("记录不存在");
        }
        c.addProperty("read_num", c.get("read_num").getAsInt() + 1);
        return ok("获取成功", obj("title", c.get("title"), "content", c.get("content"), "read_num", c.get("read_num")));
    }

    private JsonObject trickClass() {
        JsonArray slides = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("slides")) {
            slides.add(abs(s.getAsString()));
        }
        JsonArray tricks = new JsonArray();
        for (JsonObject t : list("trick_classes")) {
            JsonArray labels = new JsonArray();
            for (JsonElement l : t.getAsJsonArray("labels")) {
                labels.add(obj("id", l.getAsJsonObject().get("id").getAsString(), "name", l.getAsJsonObject().get("name")));
            }
            tricks.add(obj("id", t.get("id"), "name", t.get("name"), "stage", t.get("stage"),
                    "description", t.get("description"), "img", abs(t.get("img").getAsString()), "list", labels));
        }
        JsonArray sweets = new JsonArray();
        for (JsonObject s : list("sweets")) {
            sweets.add(obj("title", s.get("title"), "content", s.get("content"),
                    "img1", abs(s.get("img1").getAsString()), "img2", abs(s.get("img2").getAsString())));
        }
        return obj("slides", slides, "trick_list", tricks, "sweets", sweets);
    }

    private JsonObject trickList(Req r) {
        String id = need(r, "id", "缺少参数id");
        JsonObject label = null;
        for (JsonObject t : list("trick_classes")) {
            for (JsonElement l : t.getAsJsonArray("labels")) {
                if (id.equals(l.getAsJsonObject().get("id").getAsString())) {
                    label = l.getAsJsonObject();
                }
            }
        }
        if (label == null) {
            throw new Fail("标签不存在");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement l : label.getAsJsonArray("lines")) {
            lines.add(obj("title", l.getAsJsonObject().get("title"), "content", l.getAsJsonObject().get("content")));
        }
        int per = number(r, "number", number(r, "limit", pageSize));
        return ok("获取成功", array(slice(lines, number(r, "page", 1), per)));
    }

    /** Packs with their first preview_size images, paged. */
    private JsonObject packs(int page, int per) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : list("expression_packs")) {
            JsonArray images = new JsonArray();
            for (JsonElement img : p.getAsJsonArray("images")) {
                if (images.size() < previewSize) {
                    images.add(obj("img", abs(img.getAsString())));
                }
            }
            items.add(obj("id", p.get("id"), "name", p.get("name"), "expression", images));
        }
        return paged(items, page, per);
    }

    /** type 1 lines, 2 expression images, 3 love lines, 4 videos, 5 couple avatars. */
    private JsonObject search(Req r) {
        String type = need(r, "type", "缺少参数type");
        String keyword = opt(r, "title").toLowerCase();
        String pid = opt(r, "pid");
        List<JsonObject> items = new ArrayList<>();
        int id = 0;
        switch (type) {
            case "1":
                for (JsonObject t : list("trick_classes")) {
                    for (JsonElement l : t.getAsJsonArray("labels")) {
                        JsonObject label = l.getAsJsonObject();
                        for (JsonElement line : label.getAsJsonArray("lines")) {
                            items.add(obj("id", ++id, "pid", label.get("id").getAsInt(),
                                    "title", line.getAsJsonObject().get("title"), "content", line.getAsJsonObject().get("content")));
                        }
                    }
                }
                break;
            case "2":
                if (!pid.isEmpty() && find("expression_packs", "id", pid) == null) {
                    throw new Fail("表情包不存在");
                }
                for (JsonObject p : list("expression_packs")) {
                    for (JsonElement img : p.getAsJsonArray("images")) {
                        items.add(obj("id", ++id, "pid", p.get("id"), "title", p.get("name"), "img", abs(img.getAsString())));
                    }
                }
                break;
            case "3":
                for (JsonObject l : list("love_lines")) {
                    items.add(obj("id", l.get("id"), "title", l.get("title"), "content", l.get("content")));
                }
                break;
            case "4":
                for (JsonObject v : list("videos")) {
                    items.add(obj("id", v.get("id"), "title", v.get("title"), "img", abs(v.get("img").getAsString()),
                            "video", abs(v.get("video").getAsString()), "post_hits", v.get("post_hits"),
                            "post_like", v.get("post_like")));
                }
                break;
            case "5":
                if (!pid.isEmpty() && find("avatar_categories", "id", pid) == null) {
                    throw new Fail("分类不存在");
                }
                for (JsonObject a : list("avatars")) {
                    items.add(obj("id", a.get("id"), "pid", a.get("category"), "title", a.get("title"),
                            "img1", abs(a.get("img1").getAsString()), "img2", abs(a.get("img2").getAsString())));
                }
                break;
            default:
                throw new Fail("type参数错误");
        }
        boolean byPid = !pid.isEmpty() && (type.equals("2") || type.equals("5"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (byPid && !pid.equals(item.get("pid").getAsString())) continue;
            if (!keyword.isEmpty() && !text(item, "title").contains(keyword) && !text(item, "content").contains(keyword)) continue;
            found.add(item);
        }
        return ok("获取成功", paged(found, number(r, "page", 1), number(r, "limit", pageSize)));
    }

    /** SoilBean's shape: code and every field a string, a flat list. */
    private JsonObject loveList(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject l : list("love_lines")) {
            items.add(obj("id", l.get("id").getAsString(), "title", l.get("title"), "content", l.get("content")));
        }
        JsonObject out = ok("获取成功", array(slice(items, number(r, "page", 1), number(r, "limit", pageSize))));
        out.addProperty("code", "1");
        return out;
    }

    /**
     * The video `id` first, then the others, paged. `limit` carries the app's member flag:
     * "0" answers that one video only.
     */
    private JsonObject videoMessage(Req r) {
        JsonObject first = video(need(r, "id", "缺少参数id"));
        String uid = uid(r);
        List<JsonObject> ordered = new ArrayList<>();
        ordered.add(first);
        if (!"0".equals(opt(r, "limit"))) {
            for (JsonObject v : list("videos")) {
                if (v != first) ordered.add(v);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject v : slice(ordered, number(r, "page", 1), pageSize)) {
            Set<String> liked = likes.get(v.get("id").getAsInt());
            out.add(obj("id", v.get("id"), "title", v.get("title"), "img", abs(v.get("img").getAsString()),
                    "video", abs(v.get("video").getAsString()), "post_hits", v.get("post_hits"),
                    "post_like", v.get("post_like"), "sharing_times", v.get("sharing_times").getAsString(),
                    "dian", liked != null && liked.contains(uid) ? 1 : 0));
        }
        return ok("获取成功", out);
    }

    private JsonObject thumbsUp(Req r) {
        JsonObject v = video(need(r, "vid", "缺少参数vid"));
        String uid = String.valueOf(user(r, "uid").get("id").getAsInt());
        String type = need(r, "type", "缺少参数type");
        Set<String> liked = likes.computeIfAbsent(v.get("id").getAsInt(), k -> new HashSet<>());
        int count = v.get("post_like").getAsInt();
        if ("1".equals(type)) {
            if (!liked.add(uid)) throw new Fail("您已经点过赞了");
            v.addProperty("post_like", count + 1);
            return ok("点赞成功", null);
        }
        if ("2".equals(type)) {
            if (!liked.remove(uid)) throw new Fail("您还没有点赞");
            v.addProperty("post_like", Math.max(0, count - 1));
            return ok("已取消点赞", null);
        }
        throw new Fail("type参数错误");
    }

    private JsonObject sharingTimes(Req r) {
        JsonObject v = video(need(r, "id", "缺少参数id"));
        v.addProperty("sharing_times", String.valueOf(Integer.parseInt(v.get("sharing_times").getAsString()) + 1));
        return ok("分享成功", null);
    }

    private JsonObject watchVideo(Req r) {
        JsonObject v = video(need(r, "id", "缺少参数id"));
        v.addProperty("post_hits", v.get("post_hits").getAsInt() + 1);
        return ok("观看成功", null);
    }

    private JsonObject memberRecommendation(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : list("member_recommendations")) {
            items.add(obj("img", abs(m.get("img").getAsString()), "cate", m.get("cate"), "name", m.get("name"), "path", m.get("path")));
        }
        return ok("获取成功", paged(items, number(r, "page", 1), number(r, "limit", pageSize)));
    }

    private JsonObject payConfig() {
        JsonArray plans = new JsonArray();
        for (JsonObject p : list("recharge")) {
            plans.add(obj("id", p.get("id"), "name", p.get("name"), "price", p.get("price").getAsString()));
        }
        return obj("recharge", plans, "pay_config", copy("pay_config"));
    }

    /** Records an unpaid order; nothing here makes anyone a member. */
    private JsonObject subOrder(Req r) {
        JsonObject u = user(r, "uid");
        JsonObject plan = find("recharge", "id", need(r, "recharge_id", "缺少参数recharge_id"));
        if (plan == null) {
            throw new Fail("套餐不存在");
        }
        String payType = need(r, "pay_type", "缺少参数pay_type");
        if (!payType.equals("1") && !payType.equals("2") && !payType.equals("3")) {
            throw new Fail("支付方式错误");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", orders.size() + 1);
        orders.add(obj("order_no", orderNo, "uid", u.get("id"), "recharge_id", plan.get("id"),
                "pay_type", payType, "price", plan.get("price"), "status", "unpaid"));
        return ok("下单成功", obj("order_no", orderNo, "subject", plan.get("name"), "body", plan.get("body")));
    }

    private JsonObject userModification(Req r) {
        JsonObject u = user(r, "id");
        String invite = opt(r, "superior_invite_code");
        if (!invite.isEmpty()) {
            if (invite.equalsIgnoreCase(u.get("invite_code").getAsString())) {
                throw new Fail("不能填写自己的邀请码");
            }
            boolean known = false;
            for (JsonObject other : users.values()) {
                known |= invite.equalsIgnoreCase(other.get("invite_code").getAsString());
            }
            if (!known) {
                throw new Fail("邀请码不存在");
            }
            u.addProperty("superior_invite_code", invite);
        }
        if (!opt(r, "headimgurl").isEmpty()) {
            u.addProperty("headimgurl", opt(r, "headimgurl"));
        }
        if (!opt(r, "nickname").isEmpty()) {
            u.addProperty("nickname", opt(r, "nickname"));
        }
        return ok("修改成功", null);
    }

    private JsonObject upload(Req r) {
        if (r.file == null || r.file.length == 0) {
            throw new Fail("请选择要上传的图片");
        }
        String name = r.fileName.toLowerCase();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        if (!ext.matches("jpg|jpeg|png|gif|webp")) {
            ext = r.fileType.toLowerCase().startsWith("image/png") ? "png" : "jpg";
        }
        String path = "upload/" + System.currentTimeMillis() + "_" + (++uploadCount) + "." + ext;
        uploads.put(path, r.file);
        return ok("上传成功", new JsonPrimitive(path));
    }

    private JsonObject subFeedback(Req r) {
        String tag = need(r, "tag_id", "请选择问题标签");
        if (find("feedback_tags", "id", tag) == null) {
            throw new Fail("问题标签不存在");
        }
        String content = need(r, "content", "请填写意见内容");
        String contact = need(r, "contact", "请填写联系方式");
        feedback.add(obj("tag_id", tag, "content", content, "contact", contact, "time", System.currentTimeMillis() / 1000));
        return ok("提交成功，感谢您的反馈", null);
    }

    /** Binds the WeChat auth code to the user; the user is then no longer a guest. */
    private JsonObject getOpenId(Req r) {
        JsonObject u = user(r, "uid");
        u.addProperty("wx_code", need(r, "code", "缺少参数code"));
        u.addProperty("binding", "1");
        return ok("绑定成功", new JsonPrimitive(u.get("id").getAsString()));
    }

    // ---- helpers ----

    private JsonObject userView(JsonObject u) {
        return obj("id", u.get("id"), "nickname", u.get("nickname"), "headimgurl", abs(u.get("headimgurl").getAsString()),
                "is_member", u.get("is_member"), "binding", u.get("binding"), "member_time", u.get("member_time"),
                "reg_time", u.get("reg_time"), "invite_code", u.get("invite_code"),
                "superior_invite_code", u.get("superior_invite_code"));
    }

    /** The request's uid; a missing or empty one is the guest, user 1. */
    private static String uid(Req r) {
        return opt(r, "uid").isEmpty() ? "1" : opt(r, "uid");
    }

    private JsonObject user(Req r, String key) {
        String id = key.equals("uid") ? uid(r) : need(r, key, "缺少参数" + key);
        try {
            JsonObject u = users.get(Integer.parseInt(id));
            if (u != null) return u;
        } catch (NumberFormatException ignored) {
            // falls through to the message below
        }
        throw new Fail("用户不存在");
    }

    private JsonObject video(String id) {
        JsonObject v = find("videos", "id", id);
        if (v == null) throw new Fail("视频不存在");
        return v;
    }

    private JsonArray hotWords() {
        JsonArray out = new JsonArray();
        for (JsonElement w : data.getAsJsonArray("hot_words")) {
            out.add(obj("name", w));
        }
        return out;
    }

    private String abs(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + path;
    }

    private static JsonObject ok(String msg, JsonElement payload) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", msg);
        if (payload != null) out.add("data", payload);
        return out;
    }

    /** {current_page, last_page, per_page (string), total, data}. */
    private static JsonObject paged(List<JsonObject> items, int page, int per) {
        return obj("current_page", page, "last_page", Math.max(1, (items.size() + per - 1) / per),
                "per_page", String.valueOf(per), "total", items.size(), "data", array(slice(items, page, per)));
    }

    private static List<JsonObject> slice(List<JsonObject> items, int page, int per) {
        long from = (long) (page - 1) * per;
        if (from >= items.size()) return new ArrayList<>();
        return items.subList((int) from, (int) Math.min(items.size(), from + per));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    private static String opt(Req r, String key) {
        String v = r.params.get(key);
        return v == null ? "" : v.trim();
    }

    private static String need(Req r, String key, String msg) {
        String v = opt(r, key);
        if (v.isEmpty()) throw new Fail(msg);
        return v;
    }

    /** A positive number parameter; def when absent or empty. */
    private static int number(Req r, String key, int def) {
        String v = opt(r, key);
        if (v.isEmpty()) return def;
        try {
            int n = Integer.parseInt(v);
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) {
            // falls through to the message below
        }
        throw new Fail(key + "参数错误");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().toLowerCase();
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonArray copy(String key) {
        return data.getAsJsonArray(key).deepCopy();
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            if (value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    /** An object from key/value pairs; values may be JsonElements, Strings, Numbers or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, ((JsonElement) v).deepCopy());
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }
}
