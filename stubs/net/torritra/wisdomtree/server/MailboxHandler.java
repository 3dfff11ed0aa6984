package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's principal's mailbox (service/v2/new_mailbox/...): the letters parents
 * wrote to the school's head, their reply threads, replying and deleting. Tables "mails" (with the
 * writer in "from") and "mail_replies".
 */
class MailboxHandler {

    private final Store store;

    MailboxHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("service/v2/new_mailbox/all", this::mails);
        router.on("service/v2/new_mailbox/reply_lists", this::thread);
        router.on("service/v2/new_mailbox/update/reply", this::reply);
        router.on("service/v2/new_mailbox/mail_status", call -> {
            JsonObject mail = store.find("mails", "id", call.num("obj_id"));
            if (mail == null || mail.get("school_id").getAsInt() != call.schoolId()) {
                return Reply.fail("此信箱已删除");
            }
            store.delete("mails", "id", call.num("obj_id"));
            store.delete("mail_replies", "mail_id", call.num("obj_id"));
            return msg("删除成功");
        });
        router.on("service/v2/new_mailbox/reply_status", call -> {
            JsonObject reply = store.find("mail_replies", "id", call.num("obj_id"));
            if (reply == null || reply.get("user_id").getAsInt() != call.userId()) {
                return Reply.fail("不能删除这条回复");
            }
            store.delete("mail_replies", "id", call.num("obj_id"));
            return msg("删除成功");
        });
    }

    private static JsonObject msg(String text) {
        JsonObject o = Reply.ok();
        o.addProperty("msg", text);
        return o;
    }

    private List<JsonObject> replies(int mailId) {
        return store.where("mail_replies", "mail_id", mailId);
    }

    private JsonObject writer(JsonObject mail) {
        JsonObject user = mail.getAsJsonObject("from").deepCopy();
        user.addProperty("class_name", mail.get("class_name").getAsString());
        return user;
    }

    private Object mails(Call call) {
        List<JsonObject> mails = new ArrayList<>();
        for (JsonObject m : store.where("mails", "school_id", call.schoolId())) {
            mails.add(0, m);
        }
        int page = (int) Math.max(1, call.num("page"));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(mails.size(), page * 20); i++) {
            JsonObject m = mails.get(i);
            List<JsonObject> replies = replies(m.get("id").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("id", m.get("id").getAsInt());
            row.addProperty("title", m.get("title").getAsString());
            row.addProperty("content", m.get("content").getAsString());
            row.addProperty("datetime", m.get("datetime").getAsString());
            row.addProperty("last_reply_time", replies.isEmpty() ? m.get("datetime").getAsString()
                    : replies.get(replies.size() - 1).get("datetime").getAsString());
            row.addProperty("class_name", m.get("class_name").getAsString());
            row.addProperty("reply_num", replies.size());
            row.add("user", writer(m));
            rows.add(row);
        }
        JsonObject o = Reply.ok();
        o.addProperty("total_number", mails.size());
        o.add("mails", rows);
        return o;
    }

    /** The letter (as the header) and its replies, 20 a page. */
    private Object thread(Call call) {
        JsonObject mail = store.find("mails", "id", call.num("obj_id"));
        if (mail == null) {
            JsonObject gone = Reply.fail("此信箱已删除");
            gone.addProperty("error_code", 11101);
            return gone;
        }
        List<JsonObject> replies = replies(mail.get("id").getAsInt());
        int page = (int) Math.max(1, call.num("page"));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(replies.size(), page * 20); i++) {
            JsonObject r = replies.get(i);
            JsonObject author = store.user(r.get("user_id").getAsInt());
            JsonObject user = new JsonObject();
            user.addProperty("user_id", r.get("user_id").getAsInt());
            user.addProperty("type", author == null ? 3 : author.get("type").getAsInt());
            user.addProperty("name", author == null ? "" : author.get("name").getAsString());
            user.addProperty("call", author == null ? "" : author.get("call").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("id", r.get("id").getAsInt());
            row.addProperty("content", r.get("content").getAsString());
            row.addProperty("datetime", r.get("datetime").getAsString());
            row.addProperty("class_name", mail.get("class_name").getAsString());
            row.add("user", user);
            rows.add(row);
        }
        JsonObject o = Reply.ok();
        o.addProperty("id", mail.get("id").getAsInt());
        o.addProperty("title", mail.get("title").getAsString());
        o.addProperty("create_time", mail.get("datetime").getAsString());
        o.addProperty("content", mail.get("content").getAsString());
        o.add("user", writer(mail));
        o.addProperty("total_number", replies.size());
        o.add("mails", rows);
        return o;
    }

    private Object reply(Call call) {
        JsonObject mail = store.find("mails", "id", call.num("obj_id"));
        if (mail == null) {
            JsonObject gone = Reply.fail("此信箱已删除");
            gone.addProperty("error_code", 11101);
            return gone;
        }
        if (call.str("content").isEmpty()) {
            return Reply.fail("说点什么吧");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mail_id", mail.get("id").getAsInt());
        reply.addProperty("user_id", call.userId());
        reply.addProperty("content", call.str("content"));
        reply.addProperty("datetime", FeedsHandler.now());
        store.insert("mail_replies", reply);
        return msg("回复成功");
    }
}
