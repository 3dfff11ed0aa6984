package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.torritra.wangyilibrary.utils.WYUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in backend's requests for the 消息 tab's IM lists and the group chat permission.
 * As the product's server keeps its groups in the IM service, the groups listed here are made
 * teams, with their members, in the IM stand-in (com.netease.nimlib.NimStore).
 */
class MediaHandler {

    private final Store store;

    MediaHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("service/v2/im/imGroupList", this::groupList);
        router.on("service/imGroup/findTeachers", call -> {
            JsonArray data = new JsonArray();
            for (JsonObject teacher : store.where("teachers", "school_id", call.num("school_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", teacher.get("user_id").getAsInt());
                row.addProperty("userName", teacher.get("name").getAsString());
                row.addProperty("isChecked", store.find("im_create_forbidden", "user_id", teacher.get("user_id").getAsInt()) == null ? 0 : 1);
                data.add(row);
            }
            return Reply.data(data);
        });
        router.on("service/imGroup/permitCreateGroup", call -> {
            synchronized (store) {
                for (com.google.gson.JsonElement id : call.body.getAsJsonArray("userIds")) {
                    store.delete("im_create_forbidden", "user_id", id.getAsInt());
                    if (call.num("isChecked") == 1) {
                        JsonObject row = new JsonObject();
                        row.addProperty("user_id", id.getAsInt());
                        row.addProperty("school_id", call.num("schoolId"));
                        store.insert("im_create_forbidden", row);
                    }
                }
            }
            return Reply.ok();
        });
        // the permission screen's switches (status 1 = read)
        router.on("service/v2/main_set/chat/getShield", call -> {
            JsonObject settings = store.find("power_settings", "school_id", call.schoolId());
            JsonObject o = Reply.ok();
            o.addProperty("status", 1);
            o.add("data", settings == null ? new JsonObject() : settings);
            return o;
        });
    }

    /** The school group(s) and the class groups of the caller's school; each is a team in the IM stand-in. */
    private Object groupList(Call call) {
        JsonObject o = Reply.ok();
        JsonArray schoolGroups = new JsonArray();
        JsonArray classGroups = new JsonArray();
        for (JsonObject group : store.where("im_groups", "school_id", call.schoolId())) {
            JsonObject row = group.deepCopy();
            row.remove("school_id");
            (group.get("group_type").getAsInt() == 1 ? schoolGroups : classGroups).add(row);
            makeTeam(group);
        }
        o.add("school_group", schoolGroups);
        o.add("class_group", classGroups);
        return o;
    }

    /** The group as a team: the school's heads and its teachers (of the class, for a class group). */
    private void makeTeam(JsonObject group) {
        String tid = group.get("tid").getAsString();
        Map<String, TeamMember> members = new LinkedHashMap<>();
        String owner = null;
        for (JsonObject head : store.where("users", "school_id", group.get("school_id").getAsInt())) {
            owner = owner == null ? account(head) : owner;
            members.put(account(head), new TeamMember(tid, account(head), TeamMemberType.Manager));
        }
        boolean classGroup = group.get("group_type").getAsInt() == 2;
        for (JsonObject teacher : store.where("teachers", "school_id", group.get("school_id").getAsInt())) {
            if (!classGroup || teacher.get("class_id").getAsInt() == group.get("obj_id").getAsInt()) {
                members.put(account(teacher), new TeamMember(tid, account(teacher), TeamMemberType.Normal));
            }
        }
        synchronized (NimStore.class) {
            Team team = NimStore.teams.get(tid);
            if (team == null) {
                team = new Team(tid, owner);
                NimStore.teams.put(tid, team);
            }
            team.setField(TeamFieldEnum.Name, group.get("group_name").getAsString());
            NimStore.members.put(tid, members);
            for (String account : members.keySet()) {
                NimStore.user(account);
            }
        }
    }

    private static String account(JsonObject person) {
        return WYUtils.userIdFormat(person.get("user_id").getAsInt());
    }
}
