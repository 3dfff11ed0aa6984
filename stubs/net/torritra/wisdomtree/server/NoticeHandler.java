package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's school notices (schoolnotice/...): the publish range, publishing,
 * the received and sent lists, the detail (reading it leaves a read mark), likes, comments, deleting,
 * joining or voting, sharing, the banner count, the read tracking and the reminders to unread parents,
 * all counted from the tables "notices" (each with its recipients; a notice with an "extend" of type 1
 * is answered 参加/不参加, of type 2 voted on), "notice_reads", "notice_praises", "notice_comments",
 * "notice_joins" and "notice_reminders".
 */
class NoticeHandler {

    private final Store store;

    NoticeHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("service/v2/statuses/home/rangelist", call -> Reply.data(ranges(call.schoolId())));
        router.on("schoolnotice/save", this::save);
        router.on("schoolnotice/my/pull/list", call -> list(call, false));
        router.on("schoolnotice/my/push/list", call -> list(call, true));
        router.on("schoolnotice/new/info", this::detail);
        router.on("schoolnotice/latest", this::latest);
        router.on("schoolnotice/timeline", this::timeline);
        router.on("schoolnotice/new/status/classList", this::classList);
        router.on("schoolnotice/new/status/class", this::classDetail);
        router.on("schoolnotice/comment/list", call -> items("notice_comments", call));
        router.on("schoolnotice/praises/list", call -> items("notice_praises", call));
        router.on("schoolnotice/do/praises", this::praise);
        router.on("schoolnotice/del/praises", call -> {
            synchronized (store) {
                for (JsonObject p : store.where("notice_praises", "noticeId", call.num("noticeId"))) {
                    if (p.get("userId").getAsInt() == call.userId()) {
                        store.table("notice_praises").remove(p);
                    }
                }
            }
            return Reply.data(status(0));
        });
        router.on("schoolnotice/do/comment", this::comment);
        router.on("schoolnotice/del/comment", this::deleteComment);
        router.on("schoolnotice/del", this::delete);
        router.on("schoolnotice/join", this::join);
        router.on("schoolnotice/h5/share", this::share);
        router.on("schoolnotice/h5/page", call -> {
            JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
            return notice == null ? PageHandler.html(404, "该通知已删除", "")
                    : PageHandler.html(200, notice.get("title").getAsString(), notice.get("text").getAsString());
        });
        router.on("schoolnotice/awake", this::awake);
        router.on("schoolnotice/achieve", this::achieve);
    }

    /** The school's classes with their active teachers (type 1) and children's parents (type 2). */
    private JsonArray ranges(int schoolId) {
        JsonArray ranges = new JsonArray();
        for (JsonObject c : store.where("classes", "school_id", schoolId)) {
            int classId = c.get("class_id").getAsInt();
            JsonArray teachers = new JsonArray();
            for (JsonObject t : store.where("teachers", "class_id", classId)) {
                if (t.get("is_active").getAsInt() == 1) {
                    teachers.add(member(t.get("user_id").getAsInt(), t.get("name").getAsString(), 1, classId));
                }
            }
            JsonArray children = new JsonArray();
            for (JsonObject k : store.where("children", "class_id", classId)) {
                children.add(member(k.get("child_id").getAsInt(), k.get("name").getAsString() + "家长", 2, classId));
            }
            JsonObject range = new JsonObject();
            range.addProperty("classId", classId);
            range.addProperty("className", c.get("class_name").getAsString());
            range.add("teacher", teachers);
            range.add("child", children);
            ranges.add(range);
        }
        return ranges;
    }

    private static JsonObject member(int userId, String name, int type, int classId) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("userName", name);
        m.addProperty("type", type);
        m.addProperty("classId", classId);
        return m;
    }

    private Object save(Call call) {
        String title = call.str("title").trim();
        String content = call.str("content").trim();
        JsonObject result = new JsonObject();
        JsonArray recipients = new JsonArray();
        if (call.num("isGroupRang") == 1 && call.body.has("rangInfo") && call.body.get("rangInfo").isJsonArray()) {
            for (JsonElement e : call.body.getAsJsonArray("rangInfo")) {
                JsonObject m = e.getAsJsonObject();
                recipients.add(member(m.get("userId").getAsInt(), m.get("userName").getAsString(),
                        m.get("type").getAsInt(), m.get("classId").getAsInt()));
            }
        } else {
            // Everyone of the chosen classes: range 1 teachers and parents, 2 parents, 3 teachers.
            long range = call.num("range");
            List<String> classIds = java.util.Arrays.asList(call.str("classIds").split(","));
            for (JsonElement r : ranges(call.schoolId())) {
                JsonObject c = r.getAsJsonObject();
                if (classIds.contains(c.get("classId").getAsString())) {
                    if (range != 2) {
                        recipients.addAll(c.getAsJsonArray("teacher"));
                    }
                    if (range != 3) {
                        recipients.addAll(c.getAsJsonArray("child"));
                    }
                }
            }
        }
        if (title.isEmpty() || content.isEmpty() || recipients.size() == 0) {
            result.addProperty("status", 0);
            result.addProperty("errMsg", title.isEmpty() ? "请输入通知标题" : content.isEmpty() ? "请输入通知内容" : "请选择发布范围");
            return Reply.data(result);
        }
        JsonObject user = call.user();
        JsonObject notice = new JsonObject();
        synchronized (store) {
            notice.addProperty("noticeId", store.nextId("notices", "noticeId"));
            notice.addProperty("school_id", call.schoolId());
            notice.addProperty("author_id", call.userId());
            notice.addProperty("author_nick", user == null ? "" : user.get("name").getAsString());
            notice.addProperty("title", title);
            notice.addProperty("text", call.str("content"));
            notice.addProperty("create_time", FeedsHandler.now());
            notice.addProperty("strRange", call.str("strRang"));
            notice.add("recipients", recipients);
            store.insert("notices", notice);
        }
        result.addProperty("status", 1);
        result.addProperty("noticeId", notice.get("noticeId").getAsInt());
        return Reply.data(result);
    }

    private boolean isRecipient(JsonObject notice, int userId) {
        for (JsonElement e : notice.getAsJsonArray("recipients")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private boolean isRead(int noticeId, int userId) {
        for (JsonObject mark : store.where("notice_reads", "noticeId", noticeId)) {
            if (mark.get("userId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private int readCount(JsonObject notice) {
        int read = 0;
        int id = notice.get("noticeId").getAsInt();
        for (JsonElement e : notice.getAsJsonArray("recipients")) {
            if (isRead(id, e.getAsJsonObject().get("userId").getAsInt())) {
                read++;
            }
        }
        return read;
    }

    /** A notice as the list rows and the detail read it, seen by this user. */
    private JsonObject row(JsonObject n, int userId) {
        int id = n.get("noticeId").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("noticeId", id);
        boolean mine = n.get("author_id").getAsInt() == userId;
        row.addProperty("isRead", mine || isRead(id, userId) ? 1 : 0);
        row.addProperty("isMine", mine ? 1 : 0);
        row.addProperty("canDel", mine ? 1 : 0);
        JsonObject author = new JsonObject();
        author.addProperty("id", n.get("author_id").getAsInt());
        author.addProperty("nick", n.get("author_nick").getAsString());
        author.addProperty("avatar", "");
        author.addProperty("type", 1);
        row.add("author", author);
        JsonObject content = new JsonObject();
        content.addProperty("title", n.get("title").getAsString());
        content.addProperty("text", n.get("text").getAsString());
        // the detail shows the rich (HTML) form of the text
        content.addProperty("rich", n.get("text").getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        content.add("smallPics", new JsonArray());
        content.add("bigPics", new JsonArray());
        row.add("content", content);
        int read = readCount(n);
        row.addProperty("readSum", read);
        row.addProperty("noReadSum", n.getAsJsonArray("recipients").size() - read);
        row.addProperty("comments_num", store.where("notice_comments", "noticeId", id).size());
        row.addProperty("praises_num", store.where("notice_praises", "noticeId", id).size());
        row.addProperty("create_time", n.get("create_time").getAsString());
        row.addProperty("strRange", n.get("strRange").getAsString());
        if (n.has("extend")) {
            row.add("extend", extend(n));
            JsonObject join = joinOf(id, userId);
            String key = join == null ? "" : join.get("key").getAsString();
            // 1 joined (or voted), 2 answered 不参加, 0 not yet
            row.addProperty("isJoin", join == null ? 0 : "不参加".equals(key) ? 2 : 1);
            row.addProperty("haveChoose", key);
        }
        return row;
    }

    private JsonObject joinOf(int noticeId, int userId) {
        for (JsonObject j : store.where("notice_joins", "noticeId", noticeId)) {
            if (j.get("userId").getAsInt() == userId) {
                return j;
            }
        }
        return null;
    }

    /** The notice's extend with each choice's count of answers. */
    private JsonObject extend(JsonObject n) {
        JsonObject extend = n.getAsJsonObject("extend").deepCopy();
        JsonObject choice = new JsonObject();
        for (String key : extend.getAsJsonObject("choice").keySet()) {
            choice.addProperty(key, store.where("notice_joins", "noticeId", n.get("noticeId").getAsInt()).stream()
                    .filter(j -> key.equals(j.get("key").getAsString())).count());
        }
        extend.add("choice", choice);
        return extend;
    }

    private List<JsonObject> received(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : store.rows("notices")) {
            if (isRecipient(n, userId)) {
                list.add(0, n);
            }
        }
        return list;
    }

    private Object list(Call call, boolean sent) {
        int userId = call.userId();
        List<JsonObject> notices = sent ? new ArrayList<>() : received(userId);
        if (sent) {
            for (JsonObject n : store.where("notices", "author_id", userId)) {
                notices.add(0, n);
            }
        }
        int page = (int) Math.max(1, call.num("curPage"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(notices.size(), page * 20); i++) {
            items.add(row(notices.get(i), userId));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return Reply.data(data);
    }

    private Object detail(Call call) {
        int userId = call.userId();
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        int id = notice.get("noticeId").getAsInt();
        synchronized (store) {
            if (isRecipient(notice, userId) && !isRead(id, userId)) {
                JsonObject mark = new JsonObject();
                mark.addProperty("noticeId", id);
                mark.addProperty("userId", userId);
                mark.addProperty("time", FeedsHandler.now());
                store.insert("notice_reads", mark);
            }
        }
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        items.add(row(notice, userId));
        data.add("items", items);
        return Reply.data(data);
    }

    /** The banner: how many received notices this user has not read, and the newest of them. */
    private Object latest(Call call) {
        int userId = call.userId();
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject n : received(userId)) {
            if (!isRead(n.get("noticeId").getAsInt(), userId)) {
                unread.add(n);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("msgCount", unread.size());
        data.addProperty("nearlyCount", unread.size());
        if (!unread.isEmpty()) {
            JsonObject n = unread.get(0);
            data.addProperty("noticeId", n.get("noticeId").getAsInt());
            data.addProperty("title", n.get("title").getAsString());
            data.addProperty("context", n.get("text").getAsString());
            data.addProperty("postName", n.get("author_nick").getAsString());
        }
        return Reply.data(data);
    }

    private String userName(JsonObject notice, int userId) {
        for (JsonElement e : notice.getAsJsonArray("recipients")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                return e.getAsJsonObject().get("userName").getAsString();
            }
        }
        return "";
    }

    /** The tracking summary: read and unread counts and the time line (published, then each read). */
    private Object timeline(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        int read = readCount(notice);
        JsonObject data = new JsonObject();
        data.addProperty("readNum", read);
        data.addProperty("noReadNum", notice.getAsJsonArray("recipients").size() - read);
        data.addProperty("isOutTime", 0);
        if (notice.has("extend")) {
            data.add("extend", extend(notice));
        }
        JsonArray lines = new JsonArray();
        lines.add(line(notice.get("create_time").getAsString(), "通知已发布"));
        for (JsonObject mark : store.where("notice_reads", "noticeId", notice.get("noticeId").getAsInt())) {
            String name = userName(notice, mark.get("userId").getAsInt());
            if (!name.isEmpty()) {
                lines.add(line(mark.get("time").getAsString(), name + "已读"));
            }
        }
        data.add("timeLines", lines);
        return Reply.data(data);
    }

    private static JsonObject line(String time, String info) {
        JsonObject line = new JsonObject();
        line.addProperty("time", time);
        line.addProperty("info", info);
        line.addProperty("status", 1);
        return line;
    }

    /** Read counts class by class (GardenNoticeClassResult). */
    private Object classList(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        int id = notice.get("noticeId").getAsInt();
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        int total = 0;
        int read = 0;
        for (JsonElement e : notice.getAsJsonArray("recipients")) {
            JsonObject m = e.getAsJsonObject();
            // per class: teachers, teachers read, parents, parents read
            int[] c = counts.computeIfAbsent(m.get("classId").getAsInt(), k -> new int[4]);
            int slot = m.get("type").getAsInt() == 1 ? 0 : 2;
            boolean isRead = isRead(id, m.get("userId").getAsInt());
            c[slot]++;
            total++;
            if (isRead) {
                c[slot + 1]++;
                read++;
            }
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            int[] c = entry.getValue();
            JsonObject cls = store.find("classes", "class_id", entry.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("classId", entry.getKey());
            item.addProperty("className", cls == null ? "" : cls.get("class_name").getAsString());
            item.addProperty("classCount", c[0] + c[2]);
            item.addProperty("classRead", c[1] + c[3]);
            item.addProperty("classTeacherCount", c[0]);
            item.addProperty("classTeacherRead", c[1]);
            item.addProperty("classParentsCount", c[2]);
            item.addProperty("classPatentsRead", c[3]);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.addProperty("read", read);
        data.addProperty("join", 0);
        data.add("item", items);
        return Reply.data(data);
    }

    /** Who of one class has read it (GardenNoticeClassDetailResult). */
    private Object classDetail(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        int id = notice.get("noticeId").getAsInt();
        JsonArray items = new JsonArray();
        int read = 0;
        for (JsonElement e : notice.getAsJsonArray("recipients")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("classId").getAsLong() == call.num("classId")) {
                JsonObject item = new JsonObject();
                int userId = m.get("userId").getAsInt();
                item.addProperty("userId", userId);
                item.addProperty("userName", m.get("userName").getAsString());
                item.addProperty("isTeacher", m.get("type").getAsInt() == 1 ? 1 : 2);
                item.addProperty("isRead", isRead(id, userId) ? 1 : 0);
                item.addProperty("uerPic", "");
                item.add("nextNode", new JsonArray());
                read += isRead(id, userId) ? 1 : 0;
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.addProperty("read", read);
        data.addProperty("join", 0);
        data.add("item", items);
        return Reply.data(data);
    }

    private static JsonObject status(int status) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return data;
    }

    /** A like of the caller, once per notice (a row of the like list). */
    private Object praise(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        JsonObject user = call.user();
        synchronized (store) {
            for (JsonObject p : store.where("notice_praises", "noticeId", notice.get("noticeId").getAsInt())) {
                if (p.get("userId").getAsInt() == call.userId()) {
                    return Reply.data(status(1));
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("noticeId", notice.get("noticeId").getAsInt());
            p.addProperty("userId", call.userId());
            p.addProperty("userName", user == null ? "" : user.get("name").getAsString());
            p.addProperty("avatar", "");
            p.addProperty("dateTime", FeedsHandler.now());
            p.addProperty("type", 1);
            store.insert("notice_praises", p);
        }
        return Reply.data(status(0));
    }

    /** The notice's parents who have not read it yet. */
    private List<JsonObject> unreadParents(JsonObject notice) {
        List<JsonObject> parents = new ArrayList<>();
        for (JsonElement e : notice.getAsJsonArray("recipients")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("type").getAsInt() == 2 && !isRead(notice.get("noticeId").getAsInt(), m.get("userId").getAsInt())) {
                parents.add(m);
            }
        }
        return parents;
    }

    private boolean reminded(int noticeId, int type) {
        for (JsonObject r : store.where("notice_reminders", "noticeId", noticeId)) {
            if (r.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** 再次提醒: shown to the author while parents have not read it; each way (1 sms, 2 voice) once. */
    private Object awake(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        int id = notice.get("noticeId").getAsInt();
        int unread = unreadParents(notice).size();
        JsonObject data = new JsonObject();
        data.addProperty("isShow", notice.get("author_id").getAsInt() == call.userId() && unread > 0 ? 1 : 0);
        data.addProperty("smsAvailable", reminded(id, 1) ? 0 : 1);
        data.addProperty("voiceAvailable", reminded(id, 2) ? 0 : 1);
        data.addProperty("title", "还有" + unread + "位家长未读，提醒他们查看");
        data.addProperty("smsTxt", reminded(id, 1) ? "短信提醒（已发送）" : "短信提醒（" + unread + "人）");
        data.addProperty("voiceTxt", reminded(id, 2) ? "语音提醒（已发送）" : "语音提醒（" + unread + "人）");
        return Reply.data(data);
    }

    /** Records the reminder (1 sms, 2 voice) for each parent who has not read the notice. */
    private Object achieve(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        synchronized (store) {
            for (JsonObject m : unreadParents(notice)) {
                JsonObject r = new JsonObject();
                r.addProperty("noticeId", notice.get("noticeId").getAsInt());
                r.addProperty("userId", m.get("userId").getAsInt());
                r.addProperty("classId", m.get("classId").getAsInt());
                r.addProperty("type", call.num("type"));
                r.addProperty("time", FeedsHandler.now());
                store.insert("notice_reminders", r);
            }
        }
        return Reply.data(new JsonObject());
    }

    private static JsonObject delStatus(int status, String errMsg) {
        JsonObject data = new JsonObject();
        data.addProperty("delStatus", status);
        data.addProperty("status", status == 1 ? 0 : 1);
        data.addProperty("errMsg", errMsg);
        return data;
    }

    /** A comment of the caller, or a reply to the commenter repId; status 0 when kept. */
    private Object comment(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        if (call.str("context").trim().isEmpty()) {
            return Reply.fail("评论不能为空");
        }
        JsonObject user = call.user();
        JsonObject to = store.user((int) call.num("repId"));
        JsonObject c = new JsonObject();
        synchronized (store) {
            c.addProperty("commentId", store.nextId("notice_comments", "commentId"));
            c.addProperty("noticeId", notice.get("noticeId").getAsInt());
            c.addProperty("userId", call.userId());
            c.addProperty("userName", user == null ? "" : user.get("name").getAsString());
            c.addProperty("avatar", "");
            c.addProperty("dateTime", FeedsHandler.now());
            c.addProperty("context", call.str("context"));
            c.addProperty("repId", call.num("repId"));
            c.addProperty("repName", to == null ? "" : to.get("name").getAsString());
            c.addProperty("type", user == null ? 1 : user.get("type").getAsInt()); // the writer's user type
            store.insert("notice_comments", c);
        }
        return Reply.data(status(0));
    }

    /** Deletes a comment: its writer's or one under the caller's own notice. */
    private Object deleteComment(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        synchronized (store) {
            for (JsonObject c : store.where("notice_comments", "commentId", call.num("commentId"))) {
                if (c.get("userId").getAsInt() == call.userId()
                        || notice != null && notice.get("author_id").getAsInt() == call.userId()) {
                    store.table("notice_comments").remove(c);
                    return Reply.data(status(0));
                }
            }
        }
        return Reply.data(status(1));
    }

    /** Deletes the caller's own notice with its reads, comments, likes, answers and reminders. */
    private Object delete(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null || notice.get("author_id").getAsInt() != call.userId()) {
            return Reply.data(delStatus(0, notice == null ? "该通知已删除" : "只能删除自己发布的通知"));
        }
        synchronized (store) {
            for (String table : new String[] {"notices", "notice_reads", "notice_comments", "notice_praises", "notice_joins", "notice_reminders"}) {
                store.delete(table, "noticeId", notice.get("noticeId").getAsInt());
            }
        }
        return Reply.data(delStatus(1, ""));
    }

    /** A recipient's answer to a notice with an extend: 参加/不参加, or the chosen vote option; once. */
    private Object join(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        String key = call.str("key");
        if (!notice.has("extend") || !notice.getAsJsonObject("extend").getAsJsonObject("choice").has(key)) {
            return Reply.fail("没有这个选项");
        }
        if (!isRecipient(notice, call.userId())) {
            return Reply.fail("您不在该通知的范围内");
        }
        synchronized (store) {
            if (joinOf(notice.get("noticeId").getAsInt(), call.userId()) != null) {
                return Reply.fail("您已经回复过了");
            }
            JsonObject j = new JsonObject();
            j.addProperty("noticeId", notice.get("noticeId").getAsInt());
            j.addProperty("userId", call.userId());
            j.addProperty("key", key);
            j.addProperty("time", FeedsHandler.now());
            store.insert("notice_joins", j);
        }
        return Reply.ok();
    }

    /** What the share sheet sends: the notice's title and text and the address of its page here. */
    private Object share(Call call) {
        JsonObject notice = store.find("notices", "noticeId", call.num("noticeId"));
        if (notice == null) {
            return Reply.fail("该通知已删除");
        }
        JsonObject o = Reply.ok();
        o.addProperty("title", notice.get("title").getAsString());
        o.addProperty("summary", notice.get("text").getAsString());
        o.addProperty("url", store.baseUrl + "schoolnotice/h5/page?noticeId=" + notice.get("noticeId").getAsInt());
        o.addProperty("icon", "");
        return o;
    }

    /** The detail's comment or like rows of a notice, 20 a page (curPage from 1). */
    private Object items(String table, Call call) {
        JsonArray items = new JsonArray();
        List<JsonObject> rows = store.where(table, "noticeId", call.num("noticeId"));
        int page = (int) Math.max(1, call.num("curPage"));
        for (int i = (page - 1) * 20; i < Math.min(rows.size(), page * 20); i++) {
            items.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return Reply.data(data);
    }
}
