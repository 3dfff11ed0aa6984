/*
 * register binds each request path to a lambda or method through the Router, and every handler
 * works on the one shared Store. Records are changed in place under synchronized(store), the lock
 * that userInfo also holds while it copies a user. Accounts are found by username or by the digits
 * of a phone number, and SMS codes are sent and checked under those digits. A head leaving a
 * school is stored as a dimissions row that left() looks up, so that school is dropped from
 * logins, school lists and handover candidates. Tokens are made on first need and kept on the user
 * record.
 */
package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.UUID;

/**
 * The stand-in backend's account requests: the device key, login (password, SMS code, token),
 * passwords, the multi-school list, the 我 tab with its sign-in, 关于我们, 退出幼儿园, feedback, and the start's side calls.
 */
class AccountHandler {

    private final Store store;

    AccountHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("service/v2/appkey", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("key_code", store.keyFor(call.str("uuid")));
            return o;
        });
        router.on("service/v2/user/login_v2", this::login);
        router.on("service/v2/user/get_school/get_super_user", this::superLogin);
        router.on("service/v2/user/sendVerificationCode", call -> {
            if (byPhone(call.str("username")) == null) {
                return Reply.fail("该手机号未注册");
            }
            store.sendCode(digits(call.str("username")));
            return Reply.ok();
        });
        router.on("service/v2/user/send_retrieve_password", call -> {
            JsonObject user = byPhone(call.str("mobile"));
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            store.sendCode(digits(call.str("mobile")));
            synchronized (store) {
                user.addProperty("code_type", call.num("type"));
            }
            JsonObject o = Reply.ok();
            o.addProperty("expires_in", 60);
            return o;
        });
        router.on("service/v2/user/get_back_password", call -> {
            JsonObject user = byPhone(call.str("mobile"));
            if (user == null || !store.checkCode(digits(call.str("mobile")), call.str("code"))) {
                return Reply.fail("验证码错误");
            }
            // a forgotten password (code type 3) is replaced, but a password the user must change
            // (is_resetpwd 1) stays to be changed with a code of type 4, as the app then asks
            int mustChange = user.get("is_resetpwd").getAsInt();
            setPassword(user, call.str("new_password"));
            if (user.has("code_type") && user.get("code_type").getAsInt() == 3) {
                synchronized (store) {
                    user.addProperty("is_resetpwd", mustChange);
                }
            }
            return Reply.ok();
        });
        router.on("service/v3/user/regist/set_password/auto_regist", call -> {
            JsonObject user = byPhone(call.str("mobile"));
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            setPassword(user, call.str("password"));
            return Reply.ok();
        });
        router.on("service/v2/user/editpassword", call -> {
            JsonObject user = call.user();
            if (user == null || !call.str("old_password").equals(user.get("password").getAsString())) {
                return Reply.fail("原密码错误");
            }
            if (!call.str("new_password").equals(call.str("new_password2"))) {
                return Reply.fail("两次输入的密码不一致");
            }
            setPassword(user, call.str("new_password"));
            return Reply.ok();
        });
        router.on("erpbase/teacher/schoolList", call -> {
            JsonObject user = store.find("users", "username", call.str("userName"));
            JsonObject data = new JsonObject();
            data.add("commSchoolList", schoolList(user, "commSchoolList"));
            data.add("virtualSchoolList", schoolList(user, "virtualSchoolList"));
            return Reply.data(data);
        });
        router.on("erpbase/teacher/schoolInfoList", this::kindergartens);
        router.on("erpbase/teacher/dimissionCode", call -> {
            if (byPhone(call.str("phone")) == null) {
                return Reply.fail("该手机号未注册");
            }
            store.sendCode(digits(call.str("phone")));
            return Reply.ok();
        });
        router.on("erpbase/teacher/dimission", call -> {
            if (!store.checkCode(digits(call.str("phone")), call.str("code"))) {
                return Reply.fail("验证码错误");
            }
            if (call.num("transferUserId") == call.num("userId")) {
                return Reply.fail("不能交接给自己");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", call.num("userId"));
            row.addProperty("school_id", call.num("schoolId"));
            row.addProperty("remark", call.str("remark"));
            row.addProperty("transferUserId", call.num("transferUserId"));
            row.addProperty("date", Store.date(0));
            store.insert("dimissions", row);
            // a founder's school goes to the head or teacher she handed it over to
            JsonObject heir = store.user((int) call.num("transferUserId"));
            JsonObject teacher = store.find("teachers", "user_id", (int) call.num("transferUserId"));
            if (heir == null && teacher != null) {
                // a teacher becomes a head of her school, who sets her password at her first login
                heir = ContactHandler.head(teacher.get("user_id").getAsInt(), teacher.get("mobile").getAsString(), "",
                        teacher.get("name").getAsString(), "园长", teacher.get("school_id").getAsInt(), 1);
                store.insert("users", heir);
            }
            if (heir != null) {
                synchronized (store) {
                    heir.addProperty("accountType", 1);
                }
            }
            return Reply.ok();
        });
        // the founder's handover: the school's other heads and its active teachers who are not heads
        router.on("erpbase/teacher/getHandOverPresidents", call -> {
            JsonArray staff = new JsonArray();
            int schoolId = (int) call.num("schoolId");
            for (JsonObject head : store.where("users", "school_id", schoolId)) {
                if (head.get("user_id").getAsInt() != call.num("userId") && !left(head)) {
                    staff.add(president(head));
                }
            }
            for (JsonObject teacher : store.where("teachers", "school_id", schoolId)) {
                if (teacher.get("is_active").getAsInt() == 1 && store.user(teacher.get("user_id").getAsInt()) == null) {
                    staff.add(president(teacher));
                }
            }
            return Reply.data(staff);
        });
        router.on("service/v2/about/about_us", call -> Reply.data(store.table("about_us")));
        router.on("service/v2/configure/myself/myself_leader", this::tabMore);
        router.on("service/v2/user/president_sigin", this::signIn);
        router.on("service/v2/user/feedback", call -> {
            if (call.str("content").trim().isEmpty()) {
                return Reply.fail("反馈内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", call.userId());
            row.addProperty("content", call.str("content"));
            row.addProperty("app_version", call.str("app_version"));
            row.addProperty("time", Store.date(0));
            store.insert("feedback", row);
            return Reply.ok();
        });

        // the start's side calls: answered as "nothing to show" so the screens go on
        router.on("service/v2/ads/play_new", call -> {
            JsonObject o = Reply.ok();
            o.add("pics", new JsonArray());
            return o;
        });
        router.on("service/v2/loadingAd/ad_loading", call -> Reply.data(new JsonArray()));
        router.on("service/v2/circle/main_user/loginBegin", call -> Reply.ok());
        router.on("service/v2/user/get_school", call -> Reply.data(new JsonObject()));
        router.on("commontools/config/getSwitch", call -> Reply.data(new JsonObject()));
        router.on("service/v2/user/getLoginType", call -> Reply.data(1));
        router.on("attendance/api/app/machine/exist", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("exist", store.where("attendance_machines", "school_id", call.schoolId()).isEmpty() ? 0 : 1);
            return Reply.data(data);
        });
        router.on("information/announcementDetail", call -> Reply.ok());
        router.on("service/v2/circle/main_user/loginEnd", call -> {
            JsonObject o = Reply.ok();
            o.addProperty("user_logout", 0);
            o.add("guide_config", new JsonObject());
            return o;
        });
        router.on("erpbase/service/v1/mobile/client", call -> {
            String mobile = digits(call.str("mobile"));
            JsonObject head = mobile.isEmpty() ? null : store.find("users", "mobile", mobile);
            JsonObject data = new JsonObject();
            data.addProperty("is_parent", mobile.isEmpty() || store.find("children", "parent_mobile", mobile) == null ? 0 : 1);
            data.addProperty("is_teacher", mobile.isEmpty() || store.find("teachers", "mobile", mobile) == null ? 0 : 1);
            data.addProperty("is_president", head != null && head.get("type").getAsInt() == 3 ? 1 : 0);
            return Reply.data(data);
        });
        // the app's log upload: each entry is kept
        router.on("monitor/a/info", call -> {
            if (call.body.has("data") && call.body.get("data").isJsonArray()) {
                for (JsonElement e : call.body.getAsJsonArray("data")) {
                    JsonObject row = new JsonObject();
                    row.add("entry", e);
                    store.insert("client_logs", row);
                }
            }
            return Reply.ok();
        });
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private JsonObject byPhone(String phone) {
        String digits = digits(phone);
        return digits.isEmpty() ? null : store.find("users", "mobile", digits);
    }

    private void setPassword(JsonObject user, String password) {
        synchronized (store) {
            user.addProperty("password", password);
            user.addProperty("is_resetpwd", 0);
        }
    }

    /** The user's login token, made on first use and kept. */
    private String token(JsonObject user) {
        synchronized (store) {
            if (!user.has("token_id")) {
                user.addProperty("token_id", UUID.randomUUID().toString().replace("-", ""));
            }
            return user.get("token_id").getAsString();
        }
    }

    /** login_v2: loginType 0 password, 2 SMS code, 3 token; userId picks one of a multi-school head's schools. */
    private Object login(Call call) {
        String name = call.str("username").trim();
        JsonObject account = store.find("users", "username", name);
        if (account == null) {
            account = byPhone(name);
        }
        if (account == null) {
            return Reply.fail("账号不存在");
        }
        JsonObject user = account;
        int userId = (int) call.num("userId");
        if (userId > 0 && userId != account.get("user_id").getAsInt()) {
            user = store.user(userId);
            if (user == null || !listed(account, "commSchoolList", user)) {
                return Reply.fail("没有该幼儿园的权限");
            }
        }
        int type = (int) call.num("loginType");
        boolean passed;
        if (type == 3) {
            passed = call.str("token_id").equals(token(user)) || call.str("token_id").equals(token(account));
        } else if (type == 2) {
            passed = store.checkCode(digits(name), call.str("verificationCode"));
        } else {
            passed = call.str("password").equals(account.get("password").getAsString());
        }
        if (!passed && type == 0) {
            // a wrong password is an answer (20202, no error text): the app shows it, then offers 找回密码
            JsonObject wrong = new JsonObject();
            wrong.addProperty("error_code", 20202);
            wrong.addProperty("title", "账号或密码错误");
            wrong.addProperty("content", "密码错误，是否找回密码？");
            return wrong;
        }
        if (!passed) {
            return Reply.fail(type == 2 ? "验证码错误" : "账号或密码错误");
        }
        // a school the head left opens no more; a multi-school head still chooses among the others
        if (left(user) && (user != account || account.get("isMultiGroup").getAsInt() != 1)) {
            return Reply.fail("您已退出该幼儿园");
        }
        return userInfo(user, account);
    }

    /** get_super_user: a multi-school head (super_username, super_pass) enters one of its virtual schools. */
    private Object superLogin(Call call) {
        JsonObject account = store.find("users", "username", call.str("super_username"));
        if (account == null) {
            return Reply.fail("账号不存在");
        }
        boolean passed = call.str("super_pass").equals(account.get("password").getAsString())
                || call.userId() == account.get("user_id").getAsInt() || listed(account, "virtualSchoolList", call.user())
                || listed(account, "commSchoolList", call.user());
        JsonObject user = store.find("users", "username", call.str("username"));
        if (!passed || user == null || !listed(account, "virtualSchoolList", user) || left(user)) {
            return Reply.fail("没有该幼儿园的权限");
        }
        return userInfo(user, account);
    }

    private boolean listed(JsonObject account, String list, JsonObject user) {
        if (user == null || !account.has(list)) {
            return false;
        }
        for (JsonElement e : account.getAsJsonArray(list)) {
            // commSchoolList names schools of the account itself or its users, virtualSchoolList users
            if ("commSchoolList".equals(list) ? e.getAsInt() == user.get("school_id").getAsInt()
                    || e.getAsInt() == user.get("user_id").getAsInt() : e.getAsInt() == user.get("user_id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** The UserInfo answer: the user's record (no password), its school, classes, token and school lists. */
    private JsonObject userInfo(JsonObject user, JsonObject account) {
        JsonObject o;
        synchronized (store) {
            o = user.deepCopy();
        }
        o.remove("password");
        o.remove("commSchoolList");
        o.remove("virtualSchoolList");
        o.addProperty("error_code", 0);
        o.addProperty("token_id", token(user));
        o.addProperty("isMultiGroup", account.get("isMultiGroup").getAsInt());
        o.addProperty("username", account.get("username").getAsString());
        int schoolId = user.get("school_id").getAsInt();
        o.addProperty("school_name", schoolName(schoolId));
        JsonArray classes = new JsonArray();
        for (JsonObject c : store.where("classes", "school_id", schoolId)) {
            JsonObject item = new JsonObject();
            item.add("school_id", c.get("school_id"));
            item.add("class_id", c.get("class_id"));
            item.add("class_name", c.get("class_name"));
            item.addProperty("school_name", schoolName(schoolId));
            classes.add(item);
        }
        o.add("classes", classes);
        if (account.get("isMultiGroup").getAsInt() == 1) {
            o.add("commSchoolList", schoolList(account, "commSchoolList"));
            o.add("virtualSchoolList", schoolList(account, "virtualSchoolList"));
        }
        return o;
    }

    private String schoolName(int schoolId) {
        JsonObject school = store.find("schools", "school_id", schoolId);
        return school == null ? "" : school.get("school_name").getAsString();
    }

    /** The account's schools as KindergarentInfoBean entries (every entry with its userName, token and name; a head without the list: her school). */
    private JsonArray schoolList(JsonObject account, String list) {
        JsonArray out = new JsonArray();
        if (account == null || !account.has(list) && !"commSchoolList".equals(list)) {
            return out;
        }
        // a single-school head's list is her own school
        JsonArray ids = account.has(list) ? account.getAsJsonArray(list) : new JsonArray();
        if (!account.has(list)) {
            ids.add(account.get("school_id"));
        }
        for (JsonElement e : ids) {
            JsonObject user = "commSchoolList".equals(list) && e.getAsInt() == account.get("school_id").getAsInt()
                    ? account : store.user(e.getAsInt());
            if (user == null || left(user)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("userId", user.get("user_id"));
            item.add("schoolId", user.get("school_id"));
            item.addProperty("token_id", token(user));
            item.add("userName", user.get("username"));
            item.addProperty("schoolName", schoolName(user.get("school_id").getAsInt()));
            out.add(item);
        }
        return out;
    }

    /** schoolInfoList (退出幼儿园): the head's current school, unless she left it, and the schools she left. */
    private Object kindergartens(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail("请重新登录");
        }
        int schoolId = user.get("school_id").getAsInt();
        JsonObject data = new JsonObject();
        JsonArray left = new JsonArray();
        for (JsonObject row : store.where("dimissions", "user_id", call.userId())) {
            JsonObject item = kindergarten(call.userId(), row.get("school_id").getAsInt());
            item.add("dimissionTime", row.get("date"));
            left.add(item);
            if (row.get("school_id").getAsInt() == schoolId) {
                schoolId = 0;
            }
        }
        if (schoolId != 0) {
            data.add("currSchool", kindergarten(call.userId(), schoolId));
        }
        data.add("dimissionSchoolList", left);
        return Reply.data(data);
    }

    private JsonObject kindergarten(int userId, int schoolId) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", userId);
        item.addProperty("schoolId", schoolId);
        item.addProperty("schoolName", schoolName(schoolId));
        JsonObject user = store.user(userId);
        item.addProperty("accountType", user != null && user.has("accountType") ? user.get("accountType").getAsInt() : 0);
        return item;
    }

    /** Whether the user (a head's record for one school) has left that school. */
    private boolean left(JsonObject user) {
        for (JsonObject row : store.where("dimissions", "user_id", user.get("user_id").getAsInt())) {
            if (row.get("school_id").getAsInt() == user.get("school_id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject president(JsonObject person) {
        JsonObject item = new JsonObject();
        item.add("userId", person.get("user_id"));
        item.add("name", person.get("name"));
        return item;
    }

    private boolean signedToday(int userId) {
        for (JsonObject row : store.where("signins", "user_id", userId)) {
            if (Store.date(0).equals(row.get("date").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static int secondsToMidnight() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        return (int) ((next.getTimeInMillis() - now.getTimeInMillis()) / 1000);
    }

    /** myself_leader: the head's card (name, level, score, flowers, today's sign-in) and the menu rows. */
    private Object tabMore(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail("请重新登录");
        }
        JsonObject info = new JsonObject();
        synchronized (store) {
            for (String field : new String[]{"name", "call", "level", "score", "begin_score", "next_score", "flower"}) {
                info.add(field, user.get(field));
            }
        }
        int level = user.get("level").getAsInt();
        JsonObject icon = new JsonObject();
        icon.addProperty("sun", level / 16);
        icon.addProperty("moon", level % 16 / 4);
        icon.addProperty("star", level % 4);
        info.add("level_icon", icon);
        boolean signed = signedToday(call.userId());
        info.addProperty("sign_status", signed ? 1 : 0);
        info.addProperty("sign_time", signed ? secondsToMidnight() : 0);
        info.addProperty("flower_rule", store.baseUrl + "page/flower_rule");
        JsonObject o = Reply.ok();
        o.add("info", info);
        o.add("transverse", store.table("me_grid"));
        o.add("list", store.table("me_rows"));
        return o;
    }

    /** president_sigin: once a day; the growth is added to the head's score. */
    private Object signIn(Call call) {
        JsonObject user = call.user();
        JsonObject o = Reply.ok();
        if (user == null || signedToday(call.userId())) {
            o.addProperty("status", 0);
            return o;
        }
        int growth = 5;
        JsonObject row = new JsonObject();
        row.addProperty("user_id", call.userId());
        row.addProperty("date", Store.date(0));
        store.insert("signins", row);
        synchronized (store) {
            user.addProperty("score", user.get("score").getAsInt() + growth);
        }
        o.addProperty("status", 1);
        o.addProperty("growth", growth);
        o.addProperty("score", user.get("score").getAsInt());
        o.addProperty("time", secondsToMidnight());
        return o;
    }
}
