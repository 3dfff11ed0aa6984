/*
 * Answers contact and staff requests from the Store's users, teachers, children, classes and
 * chengwei tables, with each route bound in register. The row builders turn a table row into the
 * shape each list needs, and a teacher's classes are resolved through classIds and classes. The
 * add and edit handlers check for phone clashes with staffWithPhone, take new ids with nextId and
 * insert or change rows while holding the store's lock, and answer through coded. head is static
 * and package-visible, so it builds a type 3 users row without a handler instance.
 */
package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's contact requests: the school's leaders, teachers and children (the
 * account area's users, teachers and children tables), a child's and a staff member's details,
 * the class and title lists (the class lists also for the bills, the ventilation and the plan
 * screens; type 2 leads with 全部班级, id -999), adding a child, teacher or head, and editing a teacher.
 * Tables: chengwei {type (2 teacher titles, 3 head duties), type_id, call, sort}. A teacher's
 * classes are its class_ids (else its class_id); a child's parent is its parent_mobile.
 */
class ContactHandler {

    private final Store store;

    ContactHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("service/v2/group/leader_teacher_list", this::schoolContacts);
        router.on("service/v2/statuses/home/get_classlist", call -> {
            JsonObject o = Reply.ok();
            o.add("list", classes(call.schoolId(), null));
            return o;
        });
        router.on("service/v2/main_set/class_operation/get_class_list", call -> {
            JsonObject o = Reply.ok();
            o.add("list", classes(call.schoolId(), null));
            return o;
        });
        router.on("service/v2/main_set/class_operation/get_class_list_by_type", call -> {
            JsonArray list = new JsonArray();
            if (call.num("type") == 2) {
                JsonObject all = new JsonObject();
                all.addProperty("class_id", -999);
                all.addProperty("class_name", "全部班级");
                list.add(all);
            }
            list.addAll(classes(call.schoolId(), null));
            JsonObject o = Reply.ok();
            o.add("list", list);
            return o;
        });
        router.on("service/v2/group/namelist", this::classContacts);
        router.on("service/v3/user/child/info", this::childInfo);
        router.on("service/v3/user/other/info", this::otherInfo);
        router.on("service/v3/user/chengwei/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store.where("chengwei", "type", call.num("type"))) {
                list.add(c);
            }
            JsonObject o = Reply.ok();
            o.add("list", list);
            return o;
        });
        router.on("service/v3/user/child/add", this::addChild);
        router.on("service/v3/user/other/add", this::addOther);
        router.on("service/v2/user/edit_teacher_info", this::editTeacher);
    }

    /** The answer of the add and edit requests: code 1 done, else 0 with the reason. */
    private static JsonObject coded(String refusal, String done) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 0);
        o.addProperty("code", refusal == null ? 1 : 0);
        o.addProperty("msg", refusal == null ? done : refusal);
        return o;
    }

    private String className(int classId) {
        JsonObject c = store.find("classes", "class_id", classId);
        return c == null ? "" : c.get("class_name").getAsString();
    }

    /** The school's classes as {class_id, class_name}, or only those of the ids when given. */
    private JsonArray classes(int schoolId, List<Integer> only) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.where("classes", "school_id", schoolId)) {
            if (only == null || only.contains(c.get("class_id").getAsInt())) {
                JsonObject item = new JsonObject();
                item.add("class_id", c.get("class_id"));
                item.add("class_name", c.get("class_name"));
                list.add(item);
            }
        }
        return list;
    }

    private static List<Integer> classIds(JsonObject teacher) {
        List<Integer> ids = new ArrayList<>();
        if (teacher.has("class_ids")) {
            for (JsonElement e : teacher.getAsJsonArray("class_ids")) {
                ids.add(e.getAsInt());
            }
        } else if (teacher.has("class_id")) {
            ids.add(teacher.get("class_id").getAsInt());
        }
        return ids;
    }

    private JsonObject leaderRow(JsonObject user) {
        JsonObject row = new JsonObject();
        row.add("user_id", user.get("user_id"));
        row.add("name", user.get("name"));
        row.add("call", user.get("call"));
        row.add("mobile", user.get("mobile"));
        row.add("school_id", user.get("school_id"));
        row.add("is_active", user.get("is_active"));
        row.addProperty("type", 3);
        return row;
    }

    private JsonObject teacherRow(JsonObject teacher) {
        JsonObject row = new JsonObject();
        row.add("user_id", teacher.get("user_id"));
        row.add("name", teacher.get("name"));
        row.add("call", teacher.get("title"));
        row.add("mobile", teacher.get("mobile"));
        row.add("school_id", teacher.get("school_id"));
        row.addProperty("is_active", teacher.get("is_active").getAsInt() == 1);
        row.addProperty("type", 2);
        row.add("classes", classes(teacher.get("school_id").getAsInt(), classIds(teacher)));
        return row;
    }

    private JsonObject childRow(JsonObject child) {
        JsonObject row = new JsonObject();
        row.add("user_id", child.get("child_id"));
        row.add("child_id", child.get("child_id"));
        row.add("name", child.get("name"));
        row.add("class_id", child.get("class_id"));
        row.addProperty("class_name", className(child.get("class_id").getAsInt()));
        row.add("school_id", child.get("school_id"));
        row.add("mobile", child.get("parent_mobile"));
        row.addProperty("type", 1);
        return row;
    }

    private JsonObject parentRow(JsonObject child) {
        JsonObject parent = new JsonObject();
        parent.addProperty("user_id", 0);
        parent.addProperty("name", child.get("name").getAsString() + "的家长");
        parent.addProperty("call", child.has("parent_call") ? child.get("parent_call").getAsString() : "家长");
        parent.add("mobile", child.get("parent_mobile"));
        parent.addProperty("is_invite", false);
        return parent;
    }

    private Object schoolContacts(Call call) {
        int schoolId = call.schoolId();
        JsonArray leaders = new JsonArray();
        for (JsonObject u : store.where("users", "school_id", schoolId)) {
            if (u.get("type").getAsInt() == 3) {
                leaders.add(leaderRow(u));
            }
        }
        JsonArray teachers = new JsonArray();
        for (JsonObject t : store.where("teachers", "school_id", schoolId)) {
            teachers.add(teacherRow(t));
        }
        JsonArray children = new JsonArray();
        for (JsonObject c : store.where("children", "school_id", schoolId)) {
            children.add(childRow(c));
        }
        JsonObject o = Reply.ok();
        o.add("leader", leaders);
        o.add("teacher", teachers);
        o.add("users", children);
        return o;
    }

    /** One class: its teachers, and its children each with their parent. */
    private Object classContacts(Call call) {
        int classId = (int) call.num("class_id");
        JsonArray teachers = new JsonArray();
        for (JsonObject t : store.rows("teachers")) {
            if (classIds(t).contains(classId)) {
                teachers.add(teacherRow(t));
            }
        }
        JsonArray users = new JsonArray();
        for (JsonObject c : store.where("children", "class_id", classId)) {
            JsonObject group = new JsonObject();
            group.add("children", childRow(c));
            JsonArray parents = new JsonArray();
            parents.add(parentRow(c));
            group.add("parent", parents);
            users.add(group);
        }
        JsonObject o = Reply.ok();
        o.add("teacher", teachers);
        o.add("users", users);
        return o;
    }

    private Object childInfo(Call call) {
        JsonObject child = store.find("children", "child_id", call.num("baby_id"));
        if (child == null) {
            return Reply.fail("该幼儿不存在");
        }
        JsonObject o = Reply.ok();
        o.add("name", child.get("name"));
        o.add("birthday", child.get("birthday"));
        o.addProperty("avatar_url", "");
        o.addProperty("is_activation", 1);
        o.addProperty("show_recommend", 0);
        JsonArray list = new JsonArray();
        list.add(parentRow(child));
        o.add("list", list);
        return o;
    }

    /** A teacher (type 2, with its classes) or a leader (type 3). */
    private Object otherInfo(Call call) {
        int userId = (int) call.num("user_id");
        JsonObject teacher = store.find("teachers", "user_id", userId);
        JsonObject o = Reply.ok();
        if (teacher != null) {
            o.add("name", teacher.get("name"));
            o.add("call", teacher.get("title"));
            o.add("username", teacher.get("mobile"));
            o.addProperty("type", 2);
            o.add("is_activation", teacher.get("is_active"));
            o.add("class_list", classes(teacher.get("school_id").getAsInt(), classIds(teacher)));
        } else {
            JsonObject user = store.user(userId);
            if (user == null) {
                return Reply.fail("该用户不存在");
            }
            o.add("name", user.get("name"));
            o.add("call", user.get("call"));
            o.add("username", user.get("mobile"));
            o.addProperty("type", 3);
            o.addProperty("is_activation", user.get("is_active").getAsBoolean() ? 1 : 0);
            o.add("class_list", new JsonArray());
        }
        o.addProperty("avatar_url", "");
        return o;
    }

    /** Who already uses the phone among the staff and the head accounts (other than the user given), or null. */
    private String staffWithPhone(String phone, int exceptUserId) {
        for (JsonObject t : store.rows("teachers")) {
            if (phone.equals(t.get("mobile").getAsString()) && t.get("user_id").getAsInt() != exceptUserId) {
                return t.get("name").getAsString();
            }
        }
        for (JsonObject u : store.rows("users")) {
            if (phone.equals(u.get("mobile").getAsString()) && u.get("user_id").getAsInt() != exceptUserId) {
                return u.get("name").getAsString();
            }
        }
        return null;
    }

    private String title(int typeId) {
        JsonObject c = store.find("chengwei", "type_id", typeId);
        return c == null ? null : c.get("call").getAsString();
    }

    private Object addChild(Call call) {
        String name = call.str("name").trim();
        String phone = call.str("username").trim();
        int classId = (int) call.num("class_id");
        int schoolId = call.schoolId();
        synchronized (store) {
            JsonObject c = store.find("classes", "class_id", classId);
            if (c == null || c.get("school_id").getAsInt() != schoolId) {
                return coded("请选择本园的班级", null);
            }
            if (staffWithPhone(phone, 0) != null) {
                return coded("手机号" + phone + "已是本园教职工的账号，不能作为幼儿家长的手机号", null);
            }
            for (JsonObject child : store.where("children", "parent_mobile", phone)) {
                if (name.equals(child.get("name").getAsString())) {
                    return coded("幼儿" + name + "已在" + className(child.get("class_id").getAsInt()) + "，无需重复添加", null);
                }
            }
            JsonObject child = new JsonObject();
            child.addProperty("child_id", store.nextId("children", "child_id"));
            child.addProperty("school_id", schoolId);
            child.addProperty("class_id", classId);
            child.addProperty("name", name);
            child.addProperty("sex", 0);
            child.addProperty("birthday", "");
            child.addProperty("parent_mobile", phone);
            store.insert("children", child);
        }
        return coded(null, "添加成功");
    }

    private static List<Integer> ids(String joined) {
        List<Integer> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private static JsonArray array(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            a.add(id);
        }
        return a;
    }

    /** Adds a teacher (type 2) to the teachers, or a head (type 3) as a user who can log in. */
    private Object addOther(Call call) {
        String name = call.str("name").trim();
        String phone = call.str("username").trim();
        int type = (int) call.num("type");
        int schoolId = call.schoolId();
        String title = title((int) call.num("calltype"));
        synchronized (store) {
            String holder = staffWithPhone(phone, 0);
            if (holder != null) {
                return coded("手机号" + phone + "已被" + holder + "使用", null);
            }
            if (type == 2) {
                List<Integer> classIds = ids(call.str("class_ids"));
                JsonObject teacher = new JsonObject();
                teacher.addProperty("teacher_id", store.nextId("teachers", "teacher_id"));
                teacher.addProperty("user_id", store.nextId("teachers", "user_id"));
                teacher.addProperty("school_id", schoolId);
                teacher.addProperty("class_id", classIds.isEmpty() ? 0 : classIds.get(0));
                teacher.add("class_ids", array(classIds));
                teacher.addProperty("name", name);
                teacher.addProperty("mobile", phone);
                teacher.addProperty("title", title == null ? "老师" : title);
                teacher.addProperty("sex", 0);
                teacher.addProperty("is_active", 0);
                store.insert("teachers", teacher);
                return coded(null, "添加成功");
            }
            if (call.str("password").length() < 6) {
                return coded("密码为6-16位", null);
            }
            store.insert("users", head(store.nextId("users", "user_id"), phone, call.str("password"), name,
                    title == null ? "园长" : title, schoolId, 0));
        }
        return coded(null, "添加成功");
    }

    /** A head of the school (type 3) as the users' row that login reads; resetPassword 1: she sets one first. */
    static JsonObject head(long userId, String phone, String password, String name, String title, int schoolId, int resetPassword) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("username", phone);
        user.addProperty("mobile", phone);
        user.addProperty("password", password);
        user.addProperty("name", name);
        user.addProperty("call", title);
        user.addProperty("type", 3);
        user.addProperty("school_id", schoolId);
        user.addProperty("is_active", true);
        user.addProperty("is_resetpwd", resetPassword);
        user.addProperty("isMultiGroup", 0);
        user.addProperty("level", 1);
        user.addProperty("score", 0);
        user.addProperty("begin_score", 0);
        user.addProperty("next_score", 100);
        user.addProperty("flower", 0);
        return user;
    }

    private Object editTeacher(Call call) {
        int userId = (int) call.num("user_id");
        String phone = call.str("username").trim();
        synchronized (store) {
            JsonObject teacher = store.find("teachers", "user_id", userId);
            if (teacher == null) {
                return coded("该老师不存在", null);
            }
            String holder = staffWithPhone(phone, userId);
            if (holder != null) {
                return coded("手机号" + phone + "已被" + holder + "使用", null);
            }
            List<Integer> classIds = ids(call.str("class_ids"));
            teacher.addProperty("name", call.str("name").trim());
            teacher.addProperty("mobile", phone);
            String title = title((int) call.num("calltype"));
            if (title != null) {
                teacher.addProperty("title", title);
            }
            teacher.add("class_ids", array(classIds));
            teacher.addProperty("class_id", classIds.isEmpty() ? 0 : classIds.get(0));
        }
        return coded(null, "修改成功");
    }
}
