/*
 * Serves class-circle requests from rows in the shared Store. register binds each path to a
 * handler, and every handler reads or writes the circles, circle_articles, circle_praises and
 * circle_comments tables and wraps its result with Reply. Every article is rendered through
 * article(), which works out its regions with inCircle, gathers its likes and comments, and sets
 * canDel from authorship or isHead. The handlers that take a new id or check for a duplicate like
 * hold the store's lock, so the check, nextId and insert happen together. Uploaded files are kept
 * Base64-encoded in oss_files, replaced on a repeated PUT of the same key, and served back on GET.
 */
package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the backend's class circle (circle_v7/..., the praise paths under service/v2/praises;
 * a flagged post's detail asks its likes at service/v2/message/remind_praises_list; a person's home
 * page asks its header at circle_v7/user/info, from the users and teachers, and a parent by their nick)
 * and for the picture storage its posts upload to: get_oss_seting points the app's OSS uploader at
 * this server, which takes the OSS-style PUT under "oss/", keeps the file and serves it back at the
 * same URL. Tables: "circles" (one per class), "circle_articles", "circle_praises", "circle_comments",
 * "oss_files".
 */
class CircleHandler {

    private final Store store;

    CircleHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("circle_v7/circle/my/class", this::circles);
        router.on("circle_v7/circle/list/name", this::circleNames);
        router.on("circle_v7/circle/info", call -> {
            JsonObject circle = store.find("circles", "id", call.str("circle_id"));
            return circle == null ? Reply.fail("圈子不存在") : Reply.data(circleInfo(circle));
        });
        router.on("circle_v7/user/info", this::profile);
        router.on("circle_v7/article/circle_list", this::articles);
        router.on("circle_v7/article/detail", call -> {
            JsonObject a = store.find("circle_articles", "article_id", call.str("article_id"));
            if (a == null) {
                // 103: the post is no longer there (a flagged post's detail says so and closes)
                JsonObject gone = Reply.fail("动态已删除");
                gone.addProperty("code", "103");
                return gone;
            }
            return Reply.data(article(a, call.str("circle_id"), call));
        });
        router.on("circle_v7/article/limits", call -> Reply.data(limits()));
        router.on("circle_v7/comment/limits", call -> Reply.data(limits()));
        router.on("circle_v7/article/add", this::publish);
        router.on("circle_v7/article/del", this::delete);
        router.on("service/v2/praises/create", this::praise);
        router.on("service/v2/praises/destroy", this::unpraise);
        router.on("circle_v7/praise/list", this::praises);
        router.on("service/v2/message/remind_praises_list", this::praises);
        router.on("circle_v7/comment/list", call -> comments(call, false));
        router.on("circle_v7/comment/top_list", call -> comments(call, true));
        router.on("circle_v7/comment/add", this::comment);
        router.on("circle_v7/comment/del", this::deleteComment);
        router.on("service/v2/main_set/set_oss_upload/get_oss_seting", this::ossSetting);
        router.onPrefix("oss/", this::ossFile);
    }

    private JsonObject circleInfo(JsonObject circle) {
        int classId = circle.get("class_id").getAsInt();
        int members = store.where("children", "class_id", classId).size();
        for (JsonObject t : store.where("teachers", "class_id", classId)) {
            members += t.get("is_active").getAsInt() == 1 ? 1 : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", circle.get("id").getAsString());
        info.addProperty("name", circle.get("name").getAsString());
        info.addProperty("classId", classId);
        info.addProperty("type", 99);
        info.addProperty("user_role", 1);
        info.addProperty("circle_user_nick", "园长");
        info.addProperty("wall", "");
        info.addProperty("member_num", members);
        info.addProperty("can_add_article", true);
        return info;
    }

    private Object circles(Call call) {
        JsonArray circles = new JsonArray();
        for (JsonObject c : store.where("circles", "school_id", call.schoolId())) {
            circles.add(circleInfo(c));
        }
        JsonObject data = new JsonObject();
        data.add("circles", circles);
        return Reply.data(data);
    }

    /** The school's circles a post may go to (CircleRangeResult). */
    private Object circleNames(Call call) {
        JsonArray circles = new JsonArray();
        for (JsonObject c : store.where("circles", "school_id", call.schoolId())) {
            JsonObject circle = new JsonObject();
            circle.addProperty("id", c.get("id").getAsString());
            circle.addProperty("name", c.get("name").getAsString());
            circles.add(circle);
        }
        JsonObject data = new JsonObject();
        data.add("circles", circles);
        return Reply.data(data);
    }

    private static JsonObject limits() {
        JsonObject limit = new JsonObject();
        limit.addProperty("pic", true);
        limit.addProperty("video", true);
        limit.addProperty("audio", true);
        limit.addProperty("link", true);
        return limit;
    }

    private static long millis(JsonObject row) {
        if (row.has("create_time_milli")) {
            return row.get("create_time_milli").getAsLong();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.get("create_time").getAsString()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whether the article shows in the circle: posted to it, or to all ("-1") of its school. */
    private boolean inCircle(JsonObject a, JsonObject circle) {
        for (JsonElement id : a.getAsJsonArray("circle_ids")) {
            if (id.getAsString().equals(circle.get("id").getAsString())
                    || id.getAsString().equals("-1") && a.get("school_id").getAsInt() == circle.get("school_id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** An article as CircleV7Article, seen by the caller in the circle. */
    private JsonObject article(JsonObject a, String circleId, Call call) {
        String id = a.get("article_id").getAsString();
        int me = call.userId();
        JsonObject circle = store.find("circles", "id", circleId);
        JsonObject out = new JsonObject();
        out.addProperty("article_id", id);
        out.addProperty("circle_id", circleId);
        out.addProperty("circle_name", circle == null ? "" : circle.get("name").getAsString());
        out.addProperty("circle_type", 99);
        // Where it went: to all ("-1") of its school, then each circle it shows in, or each circle it went to.
        JsonArray regions = new JsonArray();
        if (a.getAsJsonArray("circle_ids").contains(new JsonPrimitive("-1"))) {
            regions.add(region("-1", "全园可见"));
        }
        for (JsonObject c : store.rows("circles")) {
            if (inCircle(a, c)) {
                regions.add(region(c.get("id").getAsString(), c.get("name").getAsString()));
            }
        }
        out.add("regions", regions);
        out.add("author", author(a.get("author_id").getAsInt(), a.get("author_nick").getAsString()));
        JsonObject content = new JsonObject();
        content.addProperty("text", a.get("text").getAsString());
        content.add("pics", a.has("pics") ? a.get("pics") : new JsonArray());
        if (a.has("video_url") && !a.get("video_url").getAsString().isEmpty()) {
            // the video's key in the Qiniu stand-in (MediaHandler): "http://" + bucket + "." + domain + url is its address
            java.net.URI base = java.net.URI.create(store.baseUrl);
            JsonObject video = new JsonObject();
            video.addProperty("bucket", base.getHost().substring(0, base.getHost().lastIndexOf('.')));
            video.addProperty("domain", base.getHost().substring(base.getHost().lastIndexOf('.') + 1) + ":" + base.getPort());
            video.addProperty("url", "/qn/" + a.get("video_url").getAsString());
            content.add("video", video);
        }
        out.add("content", content);
        out.addProperty("content_type", 0);
        out.addProperty("create_time", a.get("create_time").getAsString());
        out.addProperty("create_time_milli", String.valueOf(millis(a)));
        JsonArray praises = new JsonArray();
        boolean praised = false;
        for (JsonObject p : store.where("circle_praises", "article_id", id)) {
            JsonObject praise = new JsonObject();
            praise.addProperty("nick", p.get("nick").getAsString());
            praise.addProperty("user_id", p.get("user_id").getAsInt());
            praises.add(praise);
            praised |= p.get("user_id").getAsInt() == me;
        }
        out.addProperty("praised", praised);
        out.addProperty("praises_num", praises.size());
        out.add("praises", praises);
        JsonArray comments = new JsonArray();
        for (JsonObject c : store.where("circle_comments", "article_id", id)) {
            JsonObject comment = new JsonObject();
            comment.addProperty("author_id", c.get("user_id").getAsInt());
            comment.addProperty("author_nick", c.get("nick").getAsString());
            JsonObject text = new JsonObject();
            text.addProperty("text", c.get("text").getAsString());
            comment.add("content", text);
            comments.add(comment);
        }
        out.addProperty("comments_num", comments.size());
        out.add("comments", comments);
        // The head manages the circles of her school: she may delete any article there.
        JsonObject role = new JsonObject();
        role.addProperty("canDel", a.get("author_id").getAsInt() == me || isHead(call, a));
        role.addProperty("canComment", true);
        role.addProperty("canReply", true);
        out.add("role", role);
        out.addProperty("user_role", 1);
        out.addProperty("is_essence", 0);
        return out;
    }

    private static JsonObject region(String id, String name) {
        JsonObject region = new JsonObject();
        region.addProperty("id", id);
        region.addProperty("name", name);
        return region;
    }

    private boolean isHead(Call call, JsonObject a) {
        JsonObject user = call.user();
        return user != null && user.get("type").getAsInt() == 3 && user.get("school_id").getAsInt() == a.get("school_id").getAsInt();
    }

    private JsonObject author(int id, String nick) {
        JsonObject author = new JsonObject();
        author.addProperty("id", id);
        author.addProperty("nick", nick);
        author.addProperty("avatar", "");
        author.addProperty("is_vip", 0);
        author.addProperty("sex", 0);
        author.addProperty("type", 1);
        return author;
    }

    /** A parent, known by the nick of their posts, likes or comments, in the school of that post; or null. */
    private JsonObject parent(long id) {
        for (String[] t : new String[][]{{"circle_articles", "author_id", "author_nick"}, {"circle_praises", "user_id", "nick"}, {"circle_comments", "user_id", "nick"}}) {
            JsonObject row = store.find(t[0], t[1], id);
            if (row != null) {
                JsonObject parent = new JsonObject();
                parent.addProperty("name", row.get(t[2]).getAsString());
                parent.addProperty("call", "");
                parent.addProperty("mobile", "");
                parent.add("school_id", store.find("circle_articles", "article_id", row.get("article_id").getAsString()).get("school_id"));
                parent.addProperty("type", 1);
                return parent;
            }
        }
        return null;
    }

    /** A person's home page header: a user (name and call), a teacher (name and title) or a parent, by to_user_id. */
    private Object profile(Call call) {
        JsonObject user = store.user((int) call.num("to_user_id"));
        JsonObject teacher = store.find("teachers", "user_id", call.num("to_user_id"));
        if (user == null && teacher == null) {
            user = parent(call.num("to_user_id"));
        }
        if (user == null && teacher == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickname", user != null ? user.get("name").getAsString() + user.get("call").getAsString()
                : teacher.get("name").getAsString() + teacher.get("title").getAsString());
        data.addProperty("realname", (user != null ? user : teacher).get("name").getAsString());
        data.addProperty("mobile", (user != null ? user : teacher).get("mobile").getAsString());
        data.addProperty("school_id", (user != null ? user : teacher).get("school_id").getAsInt());
        data.addProperty("main_type", user != null ? user.get("type").getAsInt() : 2);
        data.addProperty("signature", "");
        data.addProperty("avatar_url", "");
        data.addProperty("isFriend", false);
        return Reply.data(data);
    }

    /** The first of these circles that the article shows in, or null. */
    private JsonObject circleOf(JsonObject a, List<JsonObject> circles) {
        for (JsonObject circle : circles) {
            if (inCircle(a, circle)) {
                return circle;
            }
        }
        return null;
    }

    private Object articles(Call call) {
        JsonObject circle = store.find("circles", "id", call.str("circle_id"));
        if (circle == null && (!call.str("circle_id").isEmpty() || call.num("user_id") == 0)) {
            return Reply.fail("圈子不存在");
        }
        // Newest first; a cursor (create_time_milli of the last row shown) asks for older ones;
        // a user_id (a person's home page) keeps that person's posts only, and with no circle_id
        // (one's own page from 我) those in the circles of the asker's school, each in its own circle.
        List<JsonObject> circles = circle != null ? Collections.singletonList(circle) : store.where("circles", "school_id", call.schoolId());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("circle_articles")) {
            if (circleOf(a, circles) != null && (call.str("create_time_milli").isEmpty() || millis(a) < call.num("create_time_milli"))
                    && (call.num("user_id") == 0 || a.get("author_id").getAsInt() == call.num("user_id"))) {
                rows.add(a);
            }
        }
        rows.sort((x, y) -> Long.compare(millis(y), millis(x)));
        long size = call.num("size") > 0 ? call.num("size") : 20;
        JsonArray articles = new JsonArray();
        for (int i = 0; i < Math.min(size, rows.size()); i++) {
            articles.add(article(rows.get(i), circleOf(rows.get(i), circles).get("id").getAsString(), call));
        }
        JsonObject data = new JsonObject();
        data.add("articles", articles);
        return Reply.data(data);
    }

    private Object publish(Call call) {
        JsonArray circleIds = new JsonArray();
        if (call.body.has("circle_ids") && call.body.get("circle_ids").isJsonArray()) {
            circleIds = call.body.getAsJsonArray("circle_ids");
        } else if (!call.str("circle_id").isEmpty()) {
            circleIds.add(call.str("circle_id"));
        }
        JsonArray pics = new JsonArray();
        if (call.body.has("pics") && call.body.get("pics").isJsonArray()) {
            for (JsonElement e : call.body.getAsJsonArray("pics")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject pic = new JsonObject();
                for (String field : new String[]{"url", "thumb", "url_with_px"}) {
                    pic.add(field, p.get(field));
                }
                pics.add(pic);
            }
        }
        if (circleIds.size() == 0) {
            return Reply.fail("请选择发布范围");
        }
        if (call.str("content").trim().isEmpty() && pics.size() == 0 && call.str("video_url").isEmpty()) {
            return Reply.fail("内容不能为空");
        }
        JsonObject user = call.user();
        JsonObject a = new JsonObject();
        synchronized (store) {
            a.addProperty("article_id", String.valueOf(store.nextId("circle_articles", "article_id")));
            a.add("circle_ids", circleIds);
            a.addProperty("school_id", call.schoolId());
            a.addProperty("author_id", call.userId());
            a.addProperty("author_nick", user == null ? "" : user.get("name").getAsString());
            a.addProperty("text", call.str("content"));
            a.add("pics", pics);
            a.addProperty("video_url", call.str("video_url"));
            a.addProperty("create_time", FeedsHandler.now());
            a.addProperty("create_time_milli", System.currentTimeMillis());
            store.insert("circle_articles", a);
        }
        String shownIn = circleIds.get(0).getAsString();
        if (shownIn.equals("-1")) {
            List<JsonObject> circles = store.where("circles", "school_id", call.schoolId());
            shownIn = circles.isEmpty() ? "-1" : circles.get(0).get("id").getAsString();
        }
        return Reply.data(article(a, shownIn, call));
    }

    private Object delete(Call call) {
        String id = call.str("target_id");
        JsonObject a = store.find("circle_articles", "article_id", id);
        if (a == null) {
            return Reply.fail("动态已删除");
        }
        if (a.get("author_id").getAsInt() != call.userId() && !isHead(call, a)) {
            return Reply.fail("没有删除权限");
        }
        store.delete("circle_articles", "article_id", id);
        store.delete("circle_praises", "article_id", id);
        store.delete("circle_comments", "article_id", id);
        return Reply.data(new JsonObject());
    }

    private Object praise(Call call) {
        String id = call.str("target_id");
        if (store.find("circle_articles", "article_id", id) == null) {
            return Reply.fail("动态已删除");
        }
        JsonObject user = call.user();
        String nick = user == null ? "" : user.get("name").getAsString();
        JsonObject p = new JsonObject();
        synchronized (store) {
            for (JsonObject old : store.where("circle_praises", "article_id", id)) {
                if (old.get("user_id").getAsInt() == call.userId()) {
                    return Reply.fail("已经赞过了");
                }
            }
            p.addProperty("article_id", id);
            p.addProperty("user_id", call.userId());
            p.addProperty("nick", nick);
            p.addProperty("create_time_milli", System.currentTimeMillis());
            store.insert("circle_praises", p);
        }
        JsonObject praise = new JsonObject();
        praise.add("author", author(call.userId(), nick));
        praise.addProperty("create_time_milli", p.get("create_time_milli").getAsString());
        JsonObject data = new JsonObject();
        data.add("praise", praise);
        return Reply.data(data);
    }

    private Object unpraise(Call call) {
        synchronized (store) {
            for (JsonObject p : store.where("circle_praises", "article_id", call.str("target_id"))) {
                if (p.get("user_id").getAsInt() == call.userId()) {
                    store.table("circle_praises").remove(p);
                }
            }
        }
        return Reply.data(new JsonObject());
    }

    /** The likes, oldest first: a page of size after the cursor create_time_milli (the last one shown). */
    private Object praises(Call call) {
        JsonArray praises = new JsonArray();
        for (JsonObject p : store.where("circle_praises", "article_id", call.str("target_id"))) {
            if (praises.size() >= (call.num("size") > 0 ? call.num("size") : 20)
                    || !call.str("create_time_milli").isEmpty() && p.get("create_time_milli").getAsLong() <= call.num("create_time_milli")) {
                continue;
            }
            JsonObject praise = new JsonObject();
            praise.add("author", author(p.get("user_id").getAsInt(), p.get("nick").getAsString()));
            praise.addProperty("create_time_milli", p.get("create_time_milli").getAsString());
            praises.add(praise);
        }
        JsonObject data = new JsonObject();
        data.add("praises", praises);
        return Reply.data(data);
    }

    private JsonObject comment(JsonObject c, Call call) {
        JsonObject out = new JsonObject();
        out.addProperty("comment_id", c.get("comment_id").getAsString());
        out.addProperty("article_id", c.get("article_id").getAsString());
        out.addProperty("circle_id", c.get("circle_id").getAsString());
        out.add("author", author(c.get("user_id").getAsInt(), c.get("nick").getAsString()));
        JsonObject content = new JsonObject();
        content.addProperty("text", c.get("text").getAsString());
        content.add("pics", c.get("pics"));
        out.add("content", content);
        out.addProperty("create_time", c.get("create_time").getAsString());
        out.addProperty("create_time_milli", c.get("create_time_milli").getAsString());
        JsonObject role = new JsonObject();
        role.addProperty("canDel", canDelComment(c, call));
        role.addProperty("canReply", true);
        out.add("role", role);
        out.add("comments", new JsonArray());
        return out;
    }

    /** The article's comments, oldest first (the top list: none are pinned here). */
    private Object comments(Call call, boolean top) {
        JsonArray comments = new JsonArray();
        if (!top) {
            for (JsonObject c : store.where("circle_comments", "article_id", call.str("article_id"))) {
                if (call.str("create_time_milli").isEmpty() || c.get("create_time_milli").getAsLong() > call.num("create_time_milli")) {
                    comments.add(comment(c, call));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("comments", comments);
        return Reply.data(data);
    }

    private Object comment(Call call) {
        String articleId = call.str("article_id");
        if (store.find("circle_articles", "article_id", articleId) == null) {
            return Reply.fail("动态已删除");
        }
        JsonArray pics = call.body.has("pics") && call.body.get("pics").isJsonArray() ? call.body.getAsJsonArray("pics") : new JsonArray();
        if (call.str("content").trim().isEmpty() && pics.size() == 0) {
            return Reply.fail("评论内容不能为空");
        }
        JsonObject user = call.user();
        JsonObject c = new JsonObject();
        synchronized (store) {
            c.addProperty("comment_id", String.valueOf(store.nextId("circle_comments", "comment_id")));
            c.addProperty("article_id", articleId);
            c.addProperty("circle_id", call.str("circle_id"));
            c.addProperty("user_id", call.userId());
            c.addProperty("nick", user == null ? "" : user.get("name").getAsString());
            c.addProperty("text", call.str("content"));
            c.add("pics", pics);
            c.addProperty("create_time", FeedsHandler.now());
            c.addProperty("create_time_milli", System.currentTimeMillis());
            store.insert("circle_comments", c);
        }
        return Reply.data(comment(c, call));
    }

    /** The commenter's own comment, or any under an article of the head's school. */
    private boolean canDelComment(JsonObject c, Call call) {
        JsonObject a = store.find("circle_articles", "article_id", c.get("article_id").getAsString());
        return c.get("user_id").getAsInt() == call.userId() || a != null && isHead(call, a);
    }

    private Object deleteComment(Call call) {
        JsonObject c = store.find("circle_comments", "comment_id", call.str("commentId"));
        if (c == null) {
            return Reply.fail("评论已删除");
        }
        if (!canDelComment(c, call)) {
            return Reply.fail("没有删除权限");
        }
        store.delete("circle_comments", "comment_id", call.str("commentId"));
        return Reply.data(new JsonObject());
    }

    /**
     * The upload settings (AliossResult, read crosswise by FileUploader): host = bucket + "." +
     * endpoint, so "127.0.0" and "http://1:PORT/oss" give this server's "oss/" path.
     */
    private Object ossSetting(Call call) throws Exception {
        java.net.URL base = new java.net.URL(store.baseUrl);
        String host = base.getHost();
        int dot = host.lastIndexOf('.');
        JsonObject o = Reply.ok();
        o.addProperty("oss_upload_host", 2);
        o.addProperty("oss_access_key", host.substring(0, dot));
        o.addProperty("oss_access_id", base.getProtocol() + "://" + host.substring(dot + 1) + ":" + base.getPort() + "/oss");
        o.addProperty("oss_test_bucket", "stand-in");
        o.addProperty("oss_endpoint", "stand-in-secret");
        o.addProperty("service_time", 30000);
        o.addProperty("upload_format", "jpg");
        return o;
    }

    /** PUT keeps the file under its key; GET serves it back (a "@..." size suffix is ignored). */
    private Object ossFile(Call call) {
        String key = call.path.substring("oss/".length());
        if ("PUT".equals(call.method)) {
            String auth = call.exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("OSS ")) {
                return Reply.raw(403, "text/plain", new byte[0]);
            }
            JsonObject file = new JsonObject();
            file.addProperty("key", key);
            file.addProperty("data", Base64.getEncoder().encodeToString(call.raw));
            synchronized (store) {
                store.delete("oss_files", "key", key);
                store.insert("oss_files", file);
            }
            return Reply.raw(200, "text/plain", new byte[0]);
        }
        int at = key.indexOf('@');
        JsonObject file = store.find("oss_files", "key", at < 0 ? key : key.substring(0, at));
        return file == null ? Reply.raw(404, "text/plain", new byte[0])
                : Reply.raw(200, "image/jpeg", Base64.getDecoder().decode(file.get("data").getAsString()));
    }
}
