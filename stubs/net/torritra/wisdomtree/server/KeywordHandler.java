package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's public-opinion monitoring (动态监控): the school's keywords
 * (monitor_keywords), the class circle posts it watches (circle_articles) of which those that hold a
 * stored keyword are flagged, the head's "not a concern" on a post, and the push switch
 * (monitor_push, per user).
 */
class KeywordHandler {

    private static final int MAX_KEYWORDS = 10;
    private final Store store;

    KeywordHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("circle_v7/article/keywords/list", call -> Reply.data(keywords(call.schoolId())));
        router.on("circle_v7/article/keywords/add", this::add);
        router.on("circle_v7/article/keywords/delete", call -> {
            synchronized (store) {
                JsonObject row = store.find("monitor_keywords", "id", call.str("id"));
                if (row == null || row.get("school_id").getAsInt() != call.schoolId()) {
                    return Reply.fail("关键词不存在");
                }
                store.delete("monitor_keywords", "id", call.str("id"));
            }
            return Reply.data(keywords(call.schoolId()));
        });
        router.on("circle_v7/article/monitor/list", this::flagged);
        router.on("circle_v7/article/monitor/unmonitored", call -> {
            synchronized (store) {
                JsonObject article = store.find("circle_articles", "article_id", call.str("article_id"));
                // the app sends this request bare (KeywordUnMonitoredRequest has no curr): the article id names the post
                if (article == null || call.schoolId() != 0 && article.get("school_id").getAsInt() != call.schoolId()) {
                    return Reply.fail("动态不存在");
                }
                article.addProperty("unmonitored", true);
            }
            return Reply.ok();
        });
        router.on("circle_v7/article/monitor/push", call -> {
            JsonObject data = new JsonObject();
            synchronized (store) {
                JsonObject row = store.find("monitor_push", "user_id", call.userId());
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("user_id", call.userId());
                    row.addProperty("status", 1);
                    store.insert("monitor_push", row);
                }
                if (call.num("status") == 0 || call.num("status") == 1) {
                    row.addProperty("status", call.num("status"));
                }
                data.add("status", row.get("status"));
            }
            return Reply.data(data);
        });
    }

    private JsonArray keywords(int schoolId) {
        JsonArray out = new JsonArray();
        for (JsonObject row : store.where("monitor_keywords", "school_id", schoolId)) {
            out.add(row);
        }
        return out;
    }

    private Object add(Call call) {
        String word = call.str("keywords").trim();
        synchronized (store) {
            JsonArray current = keywords(call.schoolId());
            if (word.length() < 2) {
                return Reply.fail("关键词至少2个字");
            }
            if (current.size() >= MAX_KEYWORDS) {
                return Reply.fail("最多添加" + MAX_KEYWORDS + "个关键词");
            }
            for (int i = 0; i < current.size(); i++) {
                if (word.equals(current.get(i).getAsJsonObject().get("keywords").getAsString())) {
                    return Reply.fail("关键词已存在");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(store.nextId("monitor_keywords", "id")));
            row.addProperty("school_id", call.schoolId());
            row.addProperty("user_id", call.userId());
            row.addProperty("keywords", word);
            row.addProperty("create_time", TuitionHandler.now());
            store.insert("monitor_keywords", row);
        }
        return Reply.data(keywords(call.schoolId()));
    }

    /** A class circle post in the monitor's shape, with the words it matched. */
    private static JsonObject watched(JsonObject article, JsonArray matched) {
        JsonObject o = new JsonObject();
        o.add("article_id", article.get("article_id"));
        o.add("circle_id", article.getAsJsonArray("circle_ids").get(0));
        o.add("school_id", article.get("school_id"));
        o.addProperty("circle_type", 1);
        o.addProperty("user_role", 1);
        o.add("create_time", article.get("create_time"));
        o.addProperty("create_time_milli", article.get("create_time").getAsString().replaceAll("[^0-9]", ""));
        JsonObject author = new JsonObject();
        author.add("id", article.get("author_id"));
        author.add("nick", article.get("author_nick"));
        o.add("author", author);
        JsonObject content = new JsonObject();
        content.add("text", article.get("text"));
        o.add("content", content);
        o.add("keywords", matched);
        return o;
    }

    /** The school's watched posts (its class circle posts) that hold a stored keyword (newest first), each with the words it matched. */
    private Object flagged(Call call) {
        int schoolId = call.schoolId();
        List<String> words = new ArrayList<>();
        for (JsonObject row : store.where("monitor_keywords", "school_id", schoolId)) {
            words.add(row.get("keywords").getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject article : store.where("circle_articles", "school_id", schoolId)) {
            if (article.has("unmonitored")) {
                continue;
            }
            String text = article.get("text").getAsString();
            JsonArray matched = new JsonArray();
            for (String word : words) {
                if (text.contains(word)) {
                    matched.add(word);
                }
            }
            if (matched.size() > 0) {
                rows.add(watched(article, matched));
            }
        }
        // newest first
        rows.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        long size = call.num("page_size") > 0 ? call.num("page_size") : 20;
        long from = (Math.max(call.num("page_index"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (long i = from; i < rows.size() && i < from + size; i++) {
            page.add(rows.get((int) i));
        }
        JsonObject data = new JsonObject();
        data.add("articles", page);
        return Reply.data(data);
    }
}
