package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stands in for the backend's contact requests only as far as the single chat needs them
 * (通讯录 -> a teacher's page -> chat): the school's heads and teachers, and one person's page.
 * The school area answers these same paths in full; when both are merged, its answers replace
 * these (drop this class and its register line in MediaHandler).
 */
class MediaContacts {

    private final Store store;

    MediaContacts(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("service/v2/group/leader_teacher_list", call -> {
            JsonObject o = Reply.ok();
            JsonArray leaders = new JsonArray();
            for (JsonObject head : store.where("users", "school_id", call.schoolId())) {
                leaders.add(person(head, 3));
            }
            JsonArray teachers = new JsonArray();
            for (JsonObject teacher : store.where("teachers", "school_id", call.schoolId())) {
                teachers.add(person(teacher, 2));
            }
            o.add("leader", leaders);
            o.add("teacher", teachers);
            return o;
        });
        router.on("service/v3/user/other/info", call -> {
            JsonObject teacher = store.find("teachers", "user_id", call.num("user_id"));
            JsonObject person = teacher != null ? teacher : store.user((int) call.num("user_id"));
            if (person == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject o = Reply.ok();
            o.addProperty("name", person.get("name").getAsString());
            o.addProperty("call", teacher != null ? teacher.get("title").getAsString() : person.get("call").getAsString());
            o.addProperty("username", person.get("mobile").getAsString());
            o.addProperty("type", teacher != null ? 2 : 3);
            JsonArray classes = new JsonArray();
            if (teacher != null) {
                JsonObject cls = store.find("classes", "class_id", teacher.get("class_id").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("class_id", cls.get("class_id").getAsInt());
                row.addProperty("class_name", cls.get("class_name").getAsString());
                classes.add(row);
            }
            o.add("class_list", classes);
            // 1 shows the message button (MTorMInfoAct): the person has activated the app
            boolean active = teacher != null ? teacher.get("is_active").getAsInt() == 1 : person.get("is_active").getAsBoolean();
            o.addProperty("is_activation", active ? 1 : 0);
            return o;
        });
    }

    private JsonObject person(JsonObject record, int type) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", record.get("user_id").getAsInt());
        row.addProperty("name", record.get("name").getAsString());
        row.addProperty("type", type);
        row.addProperty("call", type == 2 ? record.get("title").getAsString() : record.get("call").getAsString());
        row.addProperty("mobile", record.get("mobile").getAsString());
        row.addProperty("school_id", record.get("school_id").getAsInt());
        if (record.has("class_id")) {
            row.addProperty("class_id", record.get("class_id").getAsInt());
        }
        return row;
    }
}
