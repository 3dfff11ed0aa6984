/*
 * Registers the IM group, upload and permission routes on the router. Group changes go to the
 * store's rows first, then makeTeam rebuilds the matching team in NimStore, keeping each member's
 * mute state already held there.
 */
package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.torritra.wangyilibrary.utils.WYUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend's requests for the 消息 tab's IM lists, the group chat permission, adding
 * members to (and removing them from), renaming and dissolving a group
 * the head made, muting a group's member, and the short video's upload to Qiniu. As the product's server
 * keeps its groups in the IM service, the groups listed here are made teams, with their members
 * (each IM account named after its person), in the IM stand-in (com.netease.nimlib.NimStore).
 * The Qiniu form upload comes to this server's root (the app's upload zone is the base URL's host);
 * the files are kept in "qn_files" and served back under "qn/KEY". Tables: "im_groups",
 * "im_group_members" (who is in a group the head made), "im_create_forbidden", "qn_files".
 */
class MediaHandler {

    private static final String QN_ACCESS_KEY = "stand-in";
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
                for (JsonElement id : call.body.getAsJsonArray("userIds")) {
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
        // the add-members screen: the school's teachers by class, those in the group ticked
        router.on("service/imGroup/personnelList", call -> {
            JsonArray data = new JsonArray();
            for (JsonObject clas : store.where("classes", "school_id", call.schoolId())) {
                JsonArray users = new JsonArray();
                for (JsonObject teacher : store.where("teachers", "class_id", clas.get("class_id").getAsInt())) {
                    JsonObject user = new JsonObject();
                    user.addProperty("userId", teacher.get("user_id").getAsInt());
                    user.addProperty("userName", teacher.get("name").getAsString());
                    user.addProperty("wy_userId", account(teacher));
                    user.addProperty("isChecked", member(call.str("tid"), teacher.get("user_id").getAsInt()) ? 1 : 0);
                    users.add(user);
                }
                JsonObject row = new JsonObject();
                row.addProperty("classId", clas.get("class_id").getAsInt());
                row.addProperty("className", clas.get("class_name").getAsString());
                row.addProperty("totalNum", users.size());
                row.add("users", users);
                data.add(row);
            }
            return Reply.data(data);
        });
        // adding (type 1) the listed people to a group the head made, or removing (type 2) them by
        // their IM accounts: kept, and the members of its team follow, as the IM service reports
        router.on("service/imGroup/updateGroupMember", call -> {
            JsonObject group = store.find("im_groups", "tid", call.str("tid"));
            if (group == null || group.get("group_type").getAsInt() != 3 || call.num("type") != 1 && call.num("type") != 2) {
                return Reply.fail("群成员不能修改");
            }
            TeamService team = NIMClient.getService(TeamService.class);
            List<String> added = new ArrayList<>();
            synchronized (store) {
                for (JsonElement person : call.body.getAsJsonArray("list")) {
                    int userId = person.getAsJsonObject().get("userId").getAsInt();
                    if (call.num("type") == 2) {
                        team.removeMember(group.get("tid").getAsString(), person.getAsJsonObject().get("accId").getAsString());
                        List<JsonObject> rows = store.where("im_group_members", "tid", group.get("tid").getAsString());
                        store.delete("im_group_members", "tid", group.get("tid").getAsString());
                        for (JsonObject row : rows) {
                            if (!account(row).equals(person.getAsJsonObject().get("accId").getAsString())) {
                                store.insert("im_group_members", row);
                            }
                        }
                    } else if (!member(group.get("tid").getAsString(), userId)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("tid", group.get("tid").getAsString());
                        row.addProperty("user_id", userId);
                        store.insert("im_group_members", row);
                        added.add(WYUtils.userIdFormat(userId));
                    }
                }
            }
            makeTeam(group);
            if (!added.isEmpty()) {
                team.addMembers(group.get("tid").getAsString(), added);
            }
            JsonObject result = new JsonObject();
            result.addProperty("data", 1);
            return Reply.data(result);
        });
        // renaming a group the head made: kept, and the team's name changed in the IM service
        router.on("service/imGroup/updateGroupName", call -> {
            JsonObject group = store.find("im_groups", "tid", call.str("tid"));
            if (group == null || group.get("group_type").getAsInt() != 3 || call.str("imGroupName").isEmpty()) {
                return Reply.fail("群名称不能修改");
            }
            synchronized (store) {
                group.addProperty("group_name", call.str("imGroupName"));
            }
            NIMClient.getService(TeamService.class).updateTeam(group.get("tid").getAsString(), TeamFieldEnum.Name, call.str("imGroupName"));
            JsonObject result = new JsonObject();
            result.addProperty("data", 1);
            return Reply.data(result);
        });
        // dissolving a group the head made (by its owner): it goes, with its members and its team
        router.on("service/imGroup/delGroup", call -> {
            JsonObject group = store.find("im_groups", "tid", call.str("tid"));
            if (group == null || group.get("group_type").getAsInt() != 3
                    || !call.str("owner").equals(WYUtils.userIdFormat(group.get("obj_id").getAsInt()))) {
                return Reply.fail("只有群主才能解散群聊");
            }
            synchronized (store) {
                store.delete("im_groups", "tid", call.str("tid"));
                store.delete("im_group_members", "tid", call.str("tid"));
            }
            synchronized (NimStore.class) {
                NimStore.teams.remove(call.str("tid"));
                NimStore.members.remove(call.str("tid"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("data", 1);
            return Reply.data(result);
        });
        // muting a member of a group (mute "1") or lifting it ("0"): the IM service sets it in the
        // team, whose watchers hear it, and answers status 1 when it is done
        router.on("imservice/im/addMuteImUsername", call -> {
            TeamService team = NIMClient.getService(TeamService.class);
            if (team.queryTeamMemberBlock(call.str("tid"), call.str("accid")) == null) {
                return Reply.fail("不是本群成员");
            }
            team.muteTeamMember(call.str("tid"), call.str("accid"), "1".equals(call.str("mute")));
            JsonObject result = new JsonObject();
            result.addProperty("errCode", 0);
            result.addProperty("status", 1);
            return Reply.data(result);
        });
        // the short video's upload token: Qiniu's settings, with this server as the form upload host
        router.on("service/v2/qn/up_token", call -> {
            JsonObject o = Reply.ok();
            o.addProperty("host", store.baseUrl);
            o.addProperty("service_time", System.currentTimeMillis() / 1000);
            o.addProperty("accessKey", QN_ACCESS_KEY);
            o.addProperty("secretKey", "stand-in-secret");
            o.addProperty("bucket", "videos");
            o.addProperty("domain", store.baseUrl + "qn/");
            return o;
        });
        // Qiniu's form upload (the app's zone names this server's root): keeps the file under its key
        router.on("", this::formUpload);
        router.onPrefix("qn/", call -> {
            JsonObject file = store.find("qn_files", "key", call.path.substring("qn/".length()));
            return file == null ? Reply.raw(404, "text/plain", new byte[0])
                    : Reply.raw(200, "application/octet-stream", Base64.getDecoder().decode(file.get("data").getAsString()));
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
            (group.get("group_type").getAsInt() == 2 ? classGroups : schoolGroups).add(row);
            makeTeam(group);
        }
        o.add("school_group", schoolGroups);
        o.add("class_group", classGroups);
        return o;
    }

    /**
     * The group as a team: the school's heads and its teachers (of the class, for a class group);
     * a group a head made (type 3) holds her and the teachers in "im_group_members".
     */
    private void makeTeam(JsonObject group) {
        String tid = group.get("tid").getAsString();
        Map<String, TeamMember> members = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        String owner = null;
        int type = group.get("group_type").getAsInt();
        for (JsonObject head : store.where("users", "school_id", group.get("school_id").getAsInt())) {
            if (type != 3 || head.get("user_id").getAsInt() == group.get("obj_id").getAsInt()) {
                owner = owner == null ? account(head) : owner;
                members.put(account(head), new TeamMember(tid, account(head), TeamMemberType.Manager));
                names.put(account(head), head.get("name").getAsString());
            }
        }
        for (JsonObject teacher : store.where("teachers", "school_id", group.get("school_id").getAsInt())) {
            if (type == 1 || type == 2 && teacher.get("class_id").getAsInt() == group.get("obj_id").getAsInt()
                    || type == 3 && member(tid, teacher.get("user_id").getAsInt())) {
                members.put(account(teacher), new TeamMember(tid, account(teacher), TeamMemberType.Normal));
                names.put(account(teacher), teacher.get("name").getAsString());
            }
        }
        synchronized (NimStore.class) {
            Team team = NimStore.teams.get(tid);
            if (team == null) {
                team = new Team(tid, owner);
                NimStore.teams.put(tid, team);
            }
            team.setField(TeamFieldEnum.Name, group.get("group_name").getAsString());
            // a member already in the team keeps what the IM service holds for it (its mute)
            Map<String, TeamMember> held = NimStore.members.get(tid);
            if (held != null) {
                members.replaceAll((account, member) -> held.containsKey(account) ? held.get(account) : member);
            }
            NimStore.members.put(tid, members);
            // as the product's server registers each IM account with the person's name
            for (Map.Entry<String, String> name : names.entrySet()) {
                NimStore.user(name.getKey()).setName(name.getValue());
            }
        }
    }

    /** The multipart form (token, key, file) as Qiniu's upload host takes it; answers {key, hash}. */
    private Object formUpload(Call call) throws Exception {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (type != null && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            for (String part : new String(call.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find() && name.start() < head) {
                    parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        // Qiniu's upload host checks the token's HMAC-SHA1 signature against the secret key and
        // the put policy's scope and deadline. This stub checks only that the token starts with
        // the access key and a colon, so any signature, bucket or key passes.
        if (!token.startsWith(QN_ACCESS_KEY + ":") || !parts.containsKey("key") || !parts.containsKey("file")) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "bad token or form");
            return Reply.raw(401, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject file = new JsonObject();
        file.addProperty("key", new String(parts.get("key"), StandardCharsets.UTF_8));
        file.addProperty("data", Base64.getEncoder().encodeToString(parts.get("file")));
        synchronized (store) {
            // Qiniu refuses, by default, to overwrite an existing key with different content
            // unless the token's scope names that key. This stub always replaces the stored file
            // under the same key.
            store.delete("qn_files", "key", file.get("key").getAsString());
            store.insert("qn_files", file);
        }
        call.exchange.getResponseHeaders().set("X-Reqid", String.valueOf(file.get("id").getAsLong()));
        JsonObject o = new JsonObject();
        o.addProperty("key", file.get("key").getAsString());
        // Qiniu answers with the file's etag, a SHA-1-based hash. This stub gives the hex of
        // Java's Arrays.hashCode of the bytes, so the value differs from Qiniu's and two different
        // files can share it.
        o.addProperty("hash", Integer.toHexString(Arrays.hashCode(parts.get("file"))));
        return o;
    }

    private boolean member(String tid, int userId) {
        for (JsonObject row : store.where("im_group_members", "tid", tid)) {
            if (row.get("user_id").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private static String account(JsonObject person) {
        return WYUtils.userIdFormat(person.get("user_id").getAsInt());
    }
}
