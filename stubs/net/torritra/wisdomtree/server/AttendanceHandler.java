/*
 * Answers attendance requests from the in-memory Store through the routes that register puts on
 * the Router, and wraps each result with Reply; v2 also adds "ret": true to the answer. Day sorts
 * each person of a group on a date by the punches and approved leaves it finds: those with a punch
 * attended, those without one but with an approved leave are on leave, and the rest are absent.
 * The school, class, staff and late or punched lists all build on Day. Handlers that check the
 * store and then insert or change rows hold the store's lock (resign, bind, unbind, lose or reuse,
 * and review). Dates and times are compared as yyyy-MM-dd and HH:mm strings.
 */
package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the backend's attendance requests: the school's attendance set-up flag, children's
 * and teachers' attendance of a day computed from the stored punches and leaves, 补签, the head's
 * own month and day records, the teachers' late and punched lists, leaves (their types, applying,
 * the lists by person, kind or day, a leave's detail and its review), attendance cards (the head's own,
 * and a child's or staff member's, picked from the classes, children and teachers; bound,
 * unbound, lost and reused), machines and the school buses.
 * Tables: attendance_setup {school_id, initialized}; punches {school_id, person_id, user_type
 * (1 child, 2 teacher, 3 leader), date, time, origin ("card" or "resign"), note}; leave_types {id,
 * type}; leaves {id, school_id, person_id, user_type, class_id, applicant, applicant_name, leave_type
 * (1 casual, 2 sick), start_time, end_time (yyyy-MM-dd HH:mm:ss), reason, symptom, status (1 waiting,
 * 2 approved, 3 refused: the codes the app sends), reviewer, remark, create_time, update_time};
 * cards {card_no, school_id, person_id, type, card_status (1 bound, 2 lost), bind_time, card_medium};
 * attendance_machines {school_id, group, mac_id, drop_time, online}; school_buses {alias, school_id,
 * name, license_plate, operation_time, running, teacher_id, latitude, longitude (its last known
 * position)}; bus_records {alias, child_id, date, on_bus}.
 */
class AttendanceHandler {

    private static final String LATE_AFTER = "08:30";
    private static final String NOON = "12:00";
    private static final String LEAVE_FROM = "17:00";
    private static final String[] LEAVE_STATUS = {"", "待审核", "已同意", "已拒绝"};

    private final Store store;

    AttendanceHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("attendance/api/app/appstatistics/isInitSchool", call -> {
            JsonObject setup = store.find("attendance_setup", "school_id", call.schoolId());
            return Reply.data(String.valueOf(setup != null && setup.get("initialized").getAsBoolean()));
        });
        router.on("service/v2/punch_card/president_child_punch_card_statistics/class_detail", this::schoolChildren);
        router.on("service/v2/punch_card/president_child_punch_card_statistics", this::personsOfDay);
        router.on("service/v2/punch_card/president_child_punch_card_statistics/query", call -> v2(new JsonObject()));
        router.on("attendance/api/app/teacher/month", this::staffOfDay);
        router.on("service/v2/punch_card/teacher_punch_card_view", call -> lateTeachers(call, false));
        router.on("service/v2/punch_card/teacher_leave/query", call -> lateTeachers(call, true));
        router.on("service/v2/punch_card/teacher_punch_card/history", this::punchedTeachers);
        router.on("attendance/api/app/other/resign", this::resign);
        router.on("attendance/api/app/search/mine/monthData", call -> monthStats(call, true));
        router.on("attendance/api/app/search/mine/statistics", call -> monthStats(call, false));
        router.on("attendance/api/app/president/record/day/list", this::dayRecords);
        router.on("attendance/api/app/president/month", this::monthCalendar);
        router.on("attendance/api/app/search/mine/temperature", call -> {
            JsonObject data = new JsonObject();
            data.add("temperatures", new JsonArray());
            return v2(data);
        });
        router.on("attendance/api/app/search/mine/leaveReason", call -> {
            JsonObject data = new JsonObject();
            data.add("leaveTypeList", store.table("leave_types").deepCopy());
            return v2(data);
        });
        router.on("attendance/api/app/search/mine/leaveApply", this::applyLeave);
        router.on("attendance/api/app/search/mine/leave", this::leaves);
        router.on("attendance/api/app/other/leaveData", this::leaves);
        router.on("attendance/api/app/other/reviewData", this::leaves);
        router.on("attendance/api/app/search/mine/leaveDetail", call -> {
            JsonObject leave = store.find("leaves", "id", call.num("id"));
            return leave == null ? Reply.fail("请假记录不存在") : v2(leaveItem(leave));
        });
        router.on("attendance/api/app/other/leaveReview", this::reviewLeave);
        router.on("attendance/api/app/machine/search/machineData", this::machines);
        router.on("attendance/api/app/card/list", this::cardList);
        router.on("attendance/api/app/card/bindMessage", call -> {
            String refusal = bindRefusal(call);
            if (refusal != null) {
                return Reply.fail(refusal);
            }
            JsonObject data = new JsonObject();
            data.addProperty("cardMedium", 1);
            return Reply.data(data);
        });
        router.on("attendance/api/app/card/bind", this::bind);
        router.on("attendance/api/app/card/unbind", this::unbind);
        router.on("attendance/api/app/card/loseorreuse", this::loseOrReuse);
        router.on("attendance/api/app/base/getAllClasses", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store.where("classes", "school_id", call.schoolId())) {
                JsonObject item = new JsonObject();
                item.add("classId", c.get("class_id"));
                item.add("className", c.get("class_name"));
                list.add(item);
            }
            JsonObject o = Reply.data(list);
            o.addProperty("schoolId", call.schoolId());
            return o;
        });
        router.on("attendance/api/app/base/getAllChilds", this::children);
        router.on("attendance/api/app/other/v1/searchChild", this::children);
        router.on("attendance/api/app/base/getTeachers", this::teachers);
        router.on("attendance/api/app/other/searchTeacher", this::teachers);
        router.on("attendance/api/app/schoolbus/detail/list", this::buses);
        router.on("attendance/api/app/schoolbus/child", this::busChildren);
        router.on("attendance/api/app/machine/search/position", call -> {
            JsonObject bus = store.find("school_buses", "alias", call.str("alias"));
            if (bus == null) {
                return Reply.data(null);
            }
            JsonObject data = new JsonObject();
            data.add("latitude", bus.get("latitude"));
            data.add("longitude", bus.get("longitude"));
            return Reply.data(data);
        });
    }

    /** The school's teachers, or those whose name holds the typed userName (the staff search). */
    private Object teachers(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject t : people(call.schoolId(), 2, 0)) {
            if (t.get("name").getAsString().contains(call.str("userName"))) {
                JsonObject item = new JsonObject();
                item.add("teacherId", t.get("id"));
                item.add("teacherName", t.get("name"));
                list.add(item);
            }
        }
        return Reply.data(list);
    }

    /** The attendance answers' own shape {code, ret, msg, data}. */
    private static JsonObject v2(JsonElement data) {
        JsonObject o = Reply.data(data);
        o.addProperty("ret", true);
        return o;
    }

    private static String day(Call call) {
        String date = call.str("date");
        return date.length() >= 10 ? date.substring(0, 10) : Store.date(0);
    }

    /** A rate in percent as a plain number string: "50", "66.7". */
    static String rate(int part, int whole) {
        if (whole == 0) {
            return "0";
        }
        double r = Math.round(part * 1000.0 / whole) / 10.0;
        return r == Math.floor(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    // ---- people and their day ----

    /** The people of a kind: 1 children (of the class when given), 2 teachers, 3 the school's leaders. */
    private List<JsonObject> people(int schoolId, int userType, int classId) {
        List<JsonObject> out = new ArrayList<>();
        if (userType == 1) {
            for (JsonObject c : store.where("children", "school_id", schoolId)) {
                if (classId <= 0 || c.get("class_id").getAsInt() == classId) {
                    out.add(person(c.get("child_id").getAsInt(), c.get("name").getAsString()));
                }
            }
        } else if (userType == 2) {
            for (JsonObject t : store.where("teachers", "school_id", schoolId)) {
                out.add(person(t.get("user_id").getAsInt(), t.get("name").getAsString()));
            }
        } else {
            for (JsonObject u : store.where("users", "school_id", schoolId)) {
                if (u.get("type").getAsInt() == 3) {
                    out.add(person(u.get("user_id").getAsInt(), u.get("name").getAsString()));
                }
            }
        }
        return out;
    }

    private static JsonObject person(int id, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        return p;
    }

    /** The person's punches of the day, earliest first. */
    private List<JsonObject> punches(int schoolId, int userType, int personId, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.where("punches", "person_id", personId)) {
            if (p.get("user_type").getAsInt() == userType && p.get("school_id").getAsInt() == schoolId
                    && date.equals(p.get("date").getAsString())) {
                out.add(p);
            }
        }
        out.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
        return out;
    }

    private JsonObject leave(int schoolId, int userType, int personId, String date) {
        for (JsonObject l : store.where("leaves", "person_id", personId)) {
            if (l.get("user_type").getAsInt() == userType && l.get("school_id").getAsInt() == schoolId
                    && covers(l, date) && l.get("status").getAsInt() == 2) {
                return l;
            }
        }
        return null;
    }

    static boolean late(List<JsonObject> punches) {
        JsonObject first = punches.get(0);
        return !"resign".equals(first.get("origin").getAsString()) && first.get("time").getAsString().compareTo(LATE_AFTER) > 0;
    }

    static boolean leftEarly(List<JsonObject> punches) {
        String last = punches.get(punches.size() - 1).get("time").getAsString();
        return punches.size() > 1 && last.compareTo(NOON) >= 0 && last.compareTo(LEAVE_FROM) < 0;
    }

    /** Counts of one group of people on one day. */
    private final class Day {
        final JsonArray all = new JsonArray();
        final JsonArray absent = new JsonArray();
        int attended, sick, casual, late, early;

        Day(int schoolId, int userType, List<JsonObject> people, String date) {
            for (JsonObject p : people) {
                int id = p.get("id").getAsInt();
                List<JsonObject> punches = punches(schoolId, userType, id, date);
                JsonObject leave = leave(schoolId, userType, id, date);
                JsonObject row = p.deepCopy();
                if (!punches.isEmpty()) {
                    attended++;
                    late += late(punches) ? 1 : 0;
                    early += leftEarly(punches) ? 1 : 0;
                    row.addProperty("state", "resign".equals(punches.get(0).get("origin").getAsString()) ? "6" : "1");
                } else if (leave != null) {
                    if (leave.get("leave_type").getAsInt() == 2) {
                        sick++;
                    } else {
                        casual++;
                    }
                    row.addProperty("state", "8");
                } else {
                    row.addProperty("state", "0");
                    absent.add(row);
                }
                all.add(row);
            }
        }

        int leaves() {
            return sick + casual;
        }
    }

    /** 幼儿考勤 of the school: the totals and one row per class. */
    private Object schoolChildren(Call call) {
        int schoolId = call.schoolId();
        String date = day(call);
        Day school = new Day(schoolId, 1, people(schoolId, 1, 0), date);
        JsonArray rows = new JsonArray();
        for (JsonObject c : store.where("classes", "school_id", schoolId)) {
            int classId = c.get("class_id").getAsInt();
            List<JsonObject> kids = people(schoolId, 1, classId);
            Day d = new Day(schoolId, 1, kids, date);
            JsonObject row = new JsonObject();
            row.addProperty("classId", classId);
            row.add("className", c.get("class_name"));
            row.addProperty("totalNum", String.valueOf(kids.size()));
            row.addProperty("attendanceNum", String.valueOf(d.attended));
            row.addProperty("noAttendanceNum", String.valueOf(kids.size() - d.attended));
            row.addProperty("leaveNum", String.valueOf(d.leaves()));
            row.addProperty("attendanceRate", rate(d.attended, kids.size()));
            row.addProperty("fullAttendance", !kids.isEmpty() && d.attended == kids.size());
            rows.add(row);
        }
        int total = school.all.size();
        JsonObject data = new JsonObject();
        data.addProperty("totalNum", total);
        data.addProperty("attendanceNum", school.attended);
        data.addProperty("noAttendanceNum", total - school.attended);
        data.addProperty("attendanceRate", rate(school.attended, total));
        data.addProperty("sickLeaveNum", school.sick);
        data.addProperty("casualLeaveNum", school.casual);
        data.addProperty("dueWithoutLeaveNum", school.absent.size());
        data.add("classAttendances", rows);
        return v2(data);
    }

    /**
     * One class's children (userType 1) or the staff's leaves (userType 2) of a day; with a
     * businessType it is the leave-review red point instead: whether leaves wait for review.
     */
    private Object personsOfDay(Call call) {
        int schoolId = call.schoolId();
        JsonObject data = new JsonObject();
        if (call.num("businessType") > 0) {
            boolean waiting = false;
            for (JsonObject l : store.where("leaves", "school_id", schoolId)) {
                waiting |= l.get("status").getAsInt() == 1;
            }
            data.addProperty("exist", waiting);
            return v2(data);
        }
        int userType = (int) call.num("userType");
        int classId = (int) call.num("classId");
        Day d = new Day(schoolId, userType, people(schoolId, userType, userType == 1 ? classId : 0), day(call));
        int total = d.all.size();
        data.addProperty("classId", classId);
        data.addProperty("totalChild", total);
        data.add("allPerson", d.all);
        data.add("noAttendancePersons", d.absent);
        data.addProperty("attendanceNum", d.attended);
        data.addProperty("noAttendanceNum", total - d.attended);
        data.addProperty("attendanceRate", rate(d.attended, total));
        data.addProperty("sickLeaveNum", d.sick);
        data.addProperty("casualLeaveNum", d.casual);
        data.addProperty("dueWithoutLeaveNum", d.absent.size());
        data.addProperty("leaveNum", d.leaves());
        data.addProperty("fullAttendance", total > 0 && d.attended == total);
        data.addProperty("exist", false);
        return v2(data);
    }

    /** 教师考勤 (userType 2) or the leaders' (3) of a day: rate, late and early counts, who has not signed. */
    private Object staffOfDay(Call call) {
        int schoolId = call.schoolId();
        int userType = call.num("userType") == 3 ? 3 : 2;
        Day d = new Day(schoolId, userType, people(schoolId, userType, 0), day(call));
        JsonObject data = new JsonObject();
        data.add("noAttendancePersons", d.absent);
        data.addProperty("lateNum", d.late);
        data.addProperty("leftNum", d.early);
        data.addProperty("attendanceNum", d.attended);
        data.addProperty("noAttendanceNum", d.absent.size());
        data.addProperty("attendanceRate", rate(d.attended, d.attended + d.absent.size()));
        return v2(data);
    }

    /** The teachers late on the day (their first punch after 08:30), or who left early (the last one), with that punch. */
    private Object lateTeachers(Call call, boolean early) {
        int schoolId = call.schoolId();
        String date = day(call);
        JsonArray list = new JsonArray();
        for (JsonObject t : people(schoolId, 2, 0)) {
            List<JsonObject> punches = punches(schoolId, 2, t.get("id").getAsInt(), date);
            if (!punches.isEmpty() && (early ? leftEarly(punches) : late(punches))) {
                JsonObject item = new JsonObject();
                item.add("time", punches.get(early ? punches.size() - 1 : 0).get("time"));
                item.addProperty("state", early ? 3 : 2);
                item.addProperty("sort", 1);
                item.addProperty("timeState", early ? 2 : 1);
                item.addProperty("personId", t.get("id").getAsString());
                item.addProperty("teacherId", t.get("id").getAsString());
                item.add("userName", t.get("name"));
                item.add("teacherName", t.get("name"));
                list.add(item);
            }
        }
        return v2(list);
    }

    /** The teachers of the day in two groups: who punched (or was re-signed) and who did not. */
    private Object punchedTeachers(Call call) {
        Day d = new Day(call.schoolId(), 2, people(call.schoolId(), 2, 0), day(call));
        JsonArray punched = new JsonArray();
        for (JsonElement p : d.all) {
            String state = p.getAsJsonObject().get("state").getAsString();
            if ("1".equals(state) || "6".equals(state)) {
                punched.add(p);
            }
        }
        JsonArray groups = new JsonArray();
        groups.add(group("已打卡", punched));
        groups.add(group("未打卡", d.absent));
        return v2(groups);
    }

    private static JsonObject group(String title, JsonArray persons) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.addProperty("click", true);
        group.add("data", persons);
        return group;
    }

    /** 补签: a punch of origin "resign" for each chosen person without one that day. */
    private Object resign(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "000");
        String date = day(call);
        JsonElement persons = call.body.get("persons");
        if (persons == null || !persons.isJsonArray() || persons.getAsJsonArray().size() == 0) {
            o.addProperty("ret", false);
            o.addProperty("msg", "请选择补签人员");
            return o;
        }
        if (date.compareTo(Store.date(0)) > 0) {
            o.addProperty("ret", false);
            o.addProperty("msg", "不能为今天以后的日期补签");
            return o;
        }
        int schoolId = call.schoolId();
        int userType = (int) call.num("userType");
        synchronized (store) {
            for (JsonElement e : persons.getAsJsonArray()) {
                int personId = e.getAsJsonObject().get("id").getAsInt();
                if (punches(schoolId, userType, personId, date).isEmpty()) {
                    JsonObject punch = new JsonObject();
                    punch.addProperty("school_id", schoolId);
                    punch.addProperty("person_id", personId);
                    punch.addProperty("user_type", userType);
                    punch.addProperty("date", date);
                    punch.addProperty("time", "08:00");
                    punch.addProperty("origin", "resign");
                    punch.addProperty("note", call.str("note"));
                    punch.addProperty("operator", call.num("operater"));
                    store.insert("punches", punch);
                }
            }
        }
        o.addProperty("ret", true);
        o.addProperty("msg", "补签成功");
        return o;
    }

    // ---- leaves ----

    /** Whether the leave's days hold the date (yyyy-MM-dd). */
    private static boolean covers(JsonObject leave, String date) {
        return date.compareTo(leave.get("start_time").getAsString().substring(0, 10)) >= 0
                && date.compareTo(leave.get("end_time").getAsString().substring(0, 10)) <= 0;
    }

    /** The half days from the start to the end time, both counted (0 or less when the end comes first). */
    private static int halfDays(String start, String end) {
        long days = (calendar(end.substring(0, 10)).getTimeInMillis() - calendar(start.substring(0, 10)).getTimeInMillis()
                + 43200000L) / 86400000L;
        return (int) days * 2 + (end.substring(11).compareTo(NOON) >= 0 ? 1 : 0)
                - (start.substring(11).compareTo(NOON) >= 0 ? 1 : 0) + 1;
    }

    /** The name of the school's child (1), teacher (2) or leader (3), or "". */
    private String name(int schoolId, int userType, int personId) {
        for (JsonObject p : people(schoolId, userType, 0)) {
            if (p.get("id").getAsInt() == personId) {
                return p.get("name").getAsString();
            }
        }
        return "";
    }

    /** A leave as the lists and the detail read it. */
    private JsonObject leaveItem(JsonObject l) {
        int schoolId = l.get("school_id").getAsInt();
        int userType = l.get("user_type").getAsInt();
        int status = l.get("status").getAsInt();
        int halves = halfDays(l.get("start_time").getAsString(), l.get("end_time").getAsString());
        JsonObject type = store.find("leave_types", "id", l.get("leave_type").getAsInt());
        JsonObject child = userType == 1 ? store.find("children", "child_id", l.get("person_id").getAsInt()) : null;
        String reviewer = name(schoolId, 3, l.get("reviewer").getAsInt());
        JsonObject item = new JsonObject();
        item.add("id", l.get("id"));
        item.addProperty("schoolId", schoolId);
        item.add("classId", l.get("class_id"));
        item.add("personId", l.get("person_id"));
        item.addProperty("personName", name(schoolId, userType, l.get("person_id").getAsInt()));
        item.addProperty("userType", userType);
        item.add("applicant", l.get("applicant"));
        item.add("applicantCall", l.get("applicant_name"));
        item.addProperty("applicantMobile", child == null ? "" : child.get("parent_mobile").getAsString());
        item.addProperty("avatar", "");
        item.add("leaveType", l.get("leave_type"));
        item.addProperty("leaveTypeName", type == null ? "" : type.get("type").getAsString());
        item.addProperty("startTime", l.get("start_time").getAsString().substring(0, 16));
        item.addProperty("endTime", l.get("end_time").getAsString().substring(0, 16));
        item.addProperty("leaveDay", (halves % 2 == 0 ? String.valueOf(halves / 2) : String.valueOf(halves / 2.0)) + "天");
        item.add("leaveReason", l.get("reason"));
        item.add("symptom", l.get("symptom"));
        item.addProperty("leaveStatus", status);
        item.addProperty("leaveStatusName", LEAVE_STATUS[status]);
        item.add("reviewer", l.get("reviewer"));
        item.addProperty("reviewerName", reviewer.isEmpty() ? name(schoolId, 2, l.get("reviewer").getAsInt()) : reviewer);
        item.add("remark", l.get("remark"));
        item.add("createTime", l.get("create_time"));
        item.add("updateTime", l.get("update_time"));
        return item;
    }

    /** A leave applied for: stored waiting for review. */
    private Object applyLeave(Call call) {
        String start = call.str("startTime");
        String end = call.str("endTime");
        if (start.length() < 19 || end.length() < 19 || halfDays(start, end) <= 0) {
            return Reply.fail("结束时间不能早于开始时间");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("school_id", call.schoolId());
        leave.addProperty("person_id", call.num("personId"));
        leave.addProperty("user_type", call.num("userType"));
        leave.addProperty("class_id", call.num("classId"));
        leave.addProperty("applicant", call.num("applicant"));
        leave.addProperty("applicant_name", call.str("applicantName"));
        leave.addProperty("leave_type", call.num("leaveType"));
        leave.addProperty("start_time", start);
        leave.addProperty("end_time", end);
        leave.addProperty("reason", call.str("leaveReason"));
        leave.addProperty("symptom", call.str("symptom"));
        leave.addProperty("status", 1);
        leave.addProperty("reviewer", 0);
        leave.addProperty("remark", "");
        leave.addProperty("create_time", Store.date(0));
        leave.addProperty("update_time", Store.date(0));
        store.insert("leaves", leave);
        return v2(new JsonPrimitive("提交成功"));
    }

    /**
     * The school's leaves, newest first, one page: of a person (personId), of a day (searchDate), of a
     * kind (userType 1 children, of the class when one is sent; 2 teachers; 3 leaders; 4 all the staff).
     */
    private Object leaves(Call call) {
        int userType = (int) call.num("userType");
        int classId = (int) call.num("classId");
        long personId = call.num("personId");
        String date = call.str("searchDate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : store.where("leaves", "school_id", call.schoolId())) {
            int kind = l.get("user_type").getAsInt();
            if ((userType == 4 ? kind != 1 : kind == userType)
                    && (kind != 1 || classId <= 0 || l.get("class_id").getAsInt() == classId)
                    && (personId == 0 || l.get("person_id").getAsLong() == personId)
                    && (date.isEmpty() || covers(l, date))) {
                found.add(l);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        int size = (int) Math.max(1, call.num("pageSize"));
        int page = (int) Math.max(1, call.num("curPage"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(leaveItem(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", found.size());
        data.addProperty("curPage", page);
        data.addProperty("pageSize", size);
        data.addProperty("pageCount", (found.size() + size - 1) / size);
        data.add("items", items);
        return v2(data);
    }

    /** A leave approved (2) or refused (3), with the reviewer and the remark. */
    private Object reviewLeave(Call call) {
        synchronized (store) {
            JsonObject leave = store.find("leaves", "id", call.num("id"));
            if (leave == null) {
                return Reply.fail("请假记录不存在");
            }
            leave.addProperty("status", call.num("leaveStatus"));
            leave.addProperty("reviewer", call.num("reviewer"));
            leave.addProperty("remark", call.str("remark"));
            leave.addProperty("update_time", Store.date(0));
        }
        return v2(new JsonPrimitive("审批成功"));
    }

    // ---- one person's month and day (the head's own attendance) ----

    private static Calendar calendar(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception ignore) {
        }
        return c;
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The days of the date's month up to the date (and not after today). */
    private static List<String> monthDays(String date) {
        List<String> days = new ArrayList<>();
        Calendar c = calendar(date);
        int month = c.get(Calendar.MONTH);
        String last = date.compareTo(Store.date(0)) < 0 ? date : Store.date(0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        while (c.get(Calendar.MONTH) == month && format(c).compareTo(last) <= 0) {
            days.add(format(c));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static boolean weekend(String date) {
        int d = calendar(date).get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
    }

    /** The person's month up to the date, or (wholeMonth) the date's whole month, up to today. */
    private Object monthStats(Call call, boolean wholeMonth) {
        int schoolId = call.schoolId();
        int userType = (int) call.num("userType");
        int personId = (int) call.num("personId");
        int attended = 0, abnormal = 0, absent = 0, leaves = 0;
        Calendar last = calendar(day(call));
        if (wholeMonth) {
            last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        for (String date : monthDays(format(last))) {
            List<JsonObject> punches = punches(schoolId, userType, personId, date);
            if (!punches.isEmpty()) {
                attended++;
                abnormal += (late(punches) ? 1 : 0) + (leftEarly(punches) ? 1 : 0);
            } else if (leave(schoolId, userType, personId, date) != null) {
                leaves++;
            } else if (!weekend(date)) {
                absent++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("attendanceDays", String.valueOf(attended));
        data.addProperty("abnormalNum", String.valueOf(abnormal));
        data.addProperty("noAttendanceDays", String.valueOf(absent));
        data.addProperty("leaveDays", String.valueOf(leaves));
        data.addProperty("hasCard", !cards(schoolId, personId, 1).isEmpty());
        return v2(data);
    }

    /** The day's punches: status 2 none, 3 a weekend without any; else the list (state 1/2/3/6, sort 1 am, 3 pm). */
    private Object dayRecords(Call call) {
        int schoolId = call.schoolId();
        int userType = (int) call.num("userType");
        String date = day(call);
        List<JsonObject> punches = punches(schoolId, userType, (int) call.num("personId"), date);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = 0; i < punches.size(); i++) {
            JsonObject p = punches.get(i);
            JsonObject item = new JsonObject();
            String time = p.get("time").getAsString();
            boolean resign = "resign".equals(p.get("origin").getAsString());
            int state = resign ? 6 : i == 0 && late(punches) ? 2
                    : i == punches.size() - 1 && leftEarly(punches) ? 3 : 1;
            item.addProperty("time", time);
            item.addProperty("state", state);
            item.addProperty("sort", time.compareTo(NOON) < 0 ? 1 : 3);
            item.addProperty("personId", String.valueOf(p.get("person_id").getAsInt()));
            if (p.has("note")) {
                item.add("note", p.get("note"));
            }
            list.add(item);
        }
        data.addProperty("status", !list.isEmpty() ? 1 : weekend(date) ? 3 : 2);
        data.add("data", list);
        return v2(data);
    }

    /** The month's days with their morning and afternoon states, for the calendar. */
    private Object monthCalendar(Call call) {
        int schoolId = call.schoolId();
        int userType = (int) call.num("userType");
        int personId = (int) call.num("personId");
        String date = call.str("date").length() >= 7 ? call.str("date").substring(0, 7) + "-28" : Store.date(0);
        JsonArray calendars = new JsonArray();
        Calendar end = calendar(date);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (String d : monthDays(format(end))) {
            List<JsonObject> punches = punches(schoolId, userType, personId, d);
            if (punches.isEmpty()) {
                continue;
            }
            JsonObject cell = new JsonObject();
            cell.addProperty("date", d);
            cell.addProperty("calendar", calendar(d).get(Calendar.DAY_OF_MONTH));
            cell.addProperty("amStatus", late(punches) ? 2 : 1);
            cell.addProperty("pmStatus", leftEarly(punches) ? 2 : 1);
            calendars.add(cell);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", calendars.size());
        data.add("calendars", calendars);
        return v2(data);
    }

    // ---- cards and machines ----

    private List<JsonObject> cards(int schoolId, int personId, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.where("cards", "person_id", personId)) {
            if (c.get("school_id").getAsInt() == schoolId && c.get("card_status").getAsInt() == status) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject cardItem(JsonObject card) {
        JsonObject item = new JsonObject();
        item.add("cardNo", card.get("card_no"));
        item.add("bindTime", card.get("bind_time"));
        item.add("cardStatus", card.get("card_status"));
        item.add("cardMedium", card.get("card_medium"));
        item.add("schoolId", card.get("school_id"));
        item.addProperty("unbindEnable", 1);
        int personId = card.get("person_id").getAsInt();
        JsonObject user = store.user(personId);
        JsonObject teacher = store.find("teachers", "user_id", personId);
        JsonObject child = store.find("children", "child_id", personId);
        JsonObject person = user != null ? user : teacher != null ? teacher : child;
        item.addProperty("personName", person == null ? "" : person.get("name").getAsString());
        JsonObject cls = child == null ? null : store.find("classes", "class_id", child.get("class_id").getAsInt());
        if (cls != null) {
            item.add("className", cls.get("class_name"));
        }
        JsonObject school = store.find("schools", "school_id", card.get("school_id").getAsInt());
        item.addProperty("schoolName", school == null ? "" : school.get("school_name").getAsString());
        return item;
    }

    private Object cardList(Call call) {
        int schoolId = call.schoolId();
        int personId = (int) call.num("personId");
        JsonArray bound = new JsonArray();
        JsonArray lost = new JsonArray();
        for (JsonObject c : cards(schoolId, personId, 1)) {
            bound.add(cardItem(c));
        }
        for (JsonObject c : cards(schoolId, personId, 2)) {
            lost.add(cardItem(c));
        }
        JsonObject data = new JsonObject();
        data.add("bindList", bound);
        data.add("loseList", lost);
        return Reply.data(data);
    }

    /** The school's children of the classes sent (all when none), whose names hold userName when sent. */
    private Object children(Call call) {
        List<String> classIds = new ArrayList<>();
        JsonElement sent = call.body.get("classIds");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                classIds.add(e.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : store.where("children", "school_id", call.schoolId())) {
            if ((classIds.isEmpty() || classIds.contains(c.get("class_id").getAsString()))
                    && c.get("name").getAsString().contains(call.str("userName"))) {
                JsonObject cls = store.find("classes", "class_id", c.get("class_id").getAsInt());
                JsonObject item = new JsonObject();
                item.add("childId", c.get("child_id"));
                item.add("childName", c.get("name"));
                item.add("className", cls == null ? null : cls.get("class_name"));
                list.add(item);
            }
        }
        return Reply.data(list);
    }

    /** Why the card can't be bound, or null: a card number is 6 to 20 digits and binds to one person. */
    private String bindRefusal(Call call) {
        String cardNo = call.str("cardNo").replace(" ", "");
        if (!cardNo.matches("\\d{6,20}")) {
            return "卡号格式不正确";
        }
        JsonObject card = store.find("cards", "card_no", cardNo);
        if (card != null) {
            return card.get("person_id").getAsInt() == call.num("personId") ? "该卡已绑定" : "该卡已被他人绑定";
        }
        return null;
    }

    private Object bind(Call call) {
        JsonObject card;
        synchronized (store) {
            String refusal = bindRefusal(call);
            if (refusal != null) {
                return Reply.fail(refusal);
            }
            card = new JsonObject();
            card.addProperty("card_no", call.str("cardNo").replace(" ", ""));
            card.addProperty("school_id", call.schoolId());
            card.addProperty("person_id", call.num("personId"));
            card.addProperty("type", call.num("type"));
            card.addProperty("card_status", 1);
            card.addProperty("bind_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Calendar.getInstance().getTime()));
            card.addProperty("card_medium", 1);
            card.addProperty("operator_id", call.num("operatorId"));
            store.insert("cards", card);
        }
        int online = 0, offline = 0;
        List<JsonObject> machines = store.where("attendance_machines", "school_id", call.schoolId());
        for (JsonObject m : machines) {
            if (m.get("online").getAsBoolean()) {
                online++;
            } else {
                offline++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("allMachineNum", machines.size());
        data.addProperty("machineOnlineNum", online);
        data.addProperty("machineOfflineNum", offline);
        data.addProperty("doorMachineOnlineNum", 0);
        data.addProperty("doorMachineOfflineNum", 0);
        data.add("item", cardItem(card));
        return Reply.data(data);
    }

    /** Takes the card off the person it is bound to in the school, if it is. */
    private Object unbind(Call call) {
        synchronized (store) {
            JsonObject card = store.find("cards", "card_no", call.str("cardNo").replace(" ", ""));
            if (card == null || card.get("school_id").getAsInt() != call.schoolId()
                    || card.get("person_id").getAsInt() != call.num("personId")) {
                return Reply.fail("该卡未绑定");
            }
            store.delete("cards", "card_no", card.get("card_no").getAsString());
        }
        return Reply.ok();
    }

    /** Loses (operatorType 1) or reuses (2) the card of the person it is bound to in the school. */
    private Object loseOrReuse(Call call) {
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonObject card = store.find("cards", "card_no", call.str("cardNo").replace(" ", ""));
            if (card == null || card.get("school_id").getAsInt() != call.schoolId()
                    || card.get("person_id").getAsInt() != call.num("personId")) {
                return Reply.fail("该卡未绑定");
            }
            card.addProperty("card_status", call.num("operatorType") == 1 ? 2 : 1);
            data.add("item", cardItem(card));
        }
        return Reply.data(data);
    }

    /** The school's machines by group, each with its line state. */
    private Object machines(Call call) {
        JsonArray groups = new JsonArray();
        for (JsonObject m : store.where("attendance_machines", "school_id", call.schoolId())) {
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (g.getAsJsonObject().get("machineType").equals(m.get("group"))) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.add("machineType", m.get("group"));
                group.add("machineList", new JsonArray());
                groups.add(group);
            }
            JsonObject machine = new JsonObject();
            machine.add("machineType", m.get("group"));
            machine.add("macId", m.get("mac_id"));
            machine.add("dropTime", m.get("drop_time"));
            machine.addProperty("lineState", m.get("online").getAsBoolean() ? "在线" : "离线");
            group.getAsJsonArray("machineList").add(machine);
        }
        JsonObject data = new JsonObject();
        data.add("groupList", groups);
        return Reply.data(data);
    }

    // ---- school buses ----

    private Object buses(Call call) {
        JsonArray list = new JsonArray();
        Calendar today = Calendar.getInstance();
        String weekday = "日一二三四五六".substring(today.get(Calendar.DAY_OF_WEEK) - 1, today.get(Calendar.DAY_OF_WEEK));
        String operationDay = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日 周" + weekday;
        for (JsonObject b : store.where("school_buses", "school_id", call.schoolId())) {
            JsonObject bus = new JsonObject();
            bus.add("alias", b.get("alias"));
            bus.add("name", b.get("name"));
            bus.add("licensePlate", b.get("license_plate"));
            bus.add("operationTime", b.get("operation_time"));
            bus.addProperty("operationDay", operationDay);
            bus.addProperty("inTime", b.get("running").getAsInt());
            bus.addProperty("status", b.get("running").getAsInt());
            JsonObject teacher = store.find("teachers", "user_id", b.get("teacher_id").getAsInt());
            bus.add("teacherId", b.get("teacher_id"));
            bus.add("teacherName", teacher == null ? null : teacher.get("name"));
            bus.add("mobile", teacher == null ? null : teacher.get("mobile"));
            list.add(bus);
        }
        return Reply.data(list);
    }

    /** The children of the bus's trip today. */
    private Object busChildren(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject r : store.where("bus_records", "alias", call.str("alias"))) {
            if (!Store.date(0).equals(r.get("date").getAsString())) {
                continue;
            }
            JsonObject child = store.find("children", "child_id", r.get("child_id").getAsInt());
            JsonObject item = new JsonObject();
            item.add("childId", r.get("child_id"));
            item.addProperty("childName", child == null ? "" : child.get("name").getAsString());
            item.add("onBus", r.get("on_bus"));
            list.add(item);
        }
        return Reply.data(list);
    }
}
