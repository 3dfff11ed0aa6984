package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The stand-in backend's requests for the work-state board, its menu edit and search, and the 发现 tab.
 * Menu and card catalogues, each head's favourites and card settings, and the records the card figures
 * are counted from (the attendance area's punches, school buses and rides, the finance area's bills
 * and payments; the buses' trips, activity, parent accounts, enrolment visits, weather) are tables of
 * the store. Also the 发现 rows' 育儿知识 (knowhow channels and articles, and the comments written on an
 * article's page) and 我的收藏 (each head's collections, which she can take off), and the board menu's
 * 班级相册 (the classes' albums and their pictures, served under "album_pic/"), and 教学计划's week plans.
 * The menus' icons are served under "menu_icon/".
 */
class WorkStateHandler {

    private final Store store;

    WorkStateHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("workbench/v1/menu/list", call -> Reply.data(menuData(call)));
        router.on("workbench/v1/menu/modify", this::modifyMenu);
        router.on("workbench/v1/cardMng/list", call -> Reply.data(cardData(call)));
        router.on("workbench/v1/cardMng/modify", this::modifyCard);
        router.on("workbench/v1/card/weatcher", this::weather);
        router.on("workbench/v1/card/childAttendance", this::childAttendance);
        router.on("workbench/v1/card/teacherAttendance", this::teacherAttendance);
        router.on("workbench/v1/card/schoolFee", this::schoolFee);
        router.on("attendance/api/app/schoolbus/status", this::busStatus);
        router.on("workbench/v1/card/classRank", this::classRank);
        router.on("workbench/v1/card/teacherRank", this::teacherRank);
        router.on("workbench/v1/card/schoolAssess", this::schoolAssess);
        router.on("workbench/v1/card/enrolPromote", call -> {
            List<JsonObject> visits = store.where("enrol_visits", "school_id", call.schoolId());
            JsonObject data = new JsonObject();
            data.addProperty("visitNum", visits.size());
            data.addProperty("enrollNum", count(visits, "enrolled"));
            return Reply.data(data);
        });
        // the board's ad slot: no ad campaigns are kept here, so there is none to show
        router.on("service/v2/main_set/ads_play/play_list", call -> Reply.data(new JsonArray()));
        router.on("service/v2/circle/paradise_list/MySchool", this::paradise);
        router.on("cms/channel/list", this::knowhowChannels);
        router.on("wisdomtabloid/posts/list", this::knowhowArticles);
        router.on("service/v2/main_set/collection/lists", this::collections);
        router.on("service/v2/main_set/collection/is_collected", this::collectState);
        router.on("service/v2/main_set/collection/add", this::collect);
        router.on("service/v2/main_set/collection/cancel", this::uncollect);
        router.on("v1/ugc/growUp/comment/addComment", this::comment);
        router.on("service/v2/configure/fairyland/fairyland_teacher", this::albums);
        router.on("service/v2/statuses/show", call -> {
            JsonObject album = store.find("albums", "id", call.num("object_id"));
            return album == null || call.num("type") != 3 ? Reply.fail("动态已删除") : timeline(1, array(albumEntry(album)));
        });
        router.on("service/v2/plan/week_plan", this::weekPlan);
        router.onPrefix("album_pic/", call -> picture("album_pictures", call.path.substring("album_pic/".length())));
        router.onPrefix("menu_icon/", call -> picture("menu_icons", call.path.substring("menu_icon/".length())));
    }

    /** A stored picture (its PNG in Base64) of the table, or 404. */
    private Object picture(String table, String id) {
        JsonObject picture = store.find(table, "id", id);
        return picture == null ? Reply.raw(404, "text/plain", new byte[0])
                : Reply.raw(200, "image/png", Base64.getDecoder().decode(picture.get("data").getAsString()));
    }

    // ---- menu ----

    private JsonObject settings() {
        List<JsonObject> rows = store.rows("workstate_settings");
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    /** The head's favourite menu ids in order: the saved ones, else the catalogue's defaults. */
    private List<String> favoriteIds(Call call) {
        List<String> ids = new ArrayList<>();
        for (JsonObject row : store.where("menu_favorites", "user_id", call.userId())) {
            if (row.get("school_id").getAsInt() == call.schoolId()) {
                for (String id : row.get("menuIds").getAsString().split(",")) {
                    if (store.find("workstate_menus", "menuId", id) != null) {
                        ids.add(id);
                    }
                }
                return ids;
            }
        }
        List<JsonObject> defaults = new ArrayList<>();
        for (JsonObject menu : store.rows("workstate_menus")) {
            if (menu.get("default_order").getAsInt() > 0) {
                defaults.add(menu);
            }
        }
        defaults.sort(Comparator.comparingInt(m -> m.get("default_order").getAsInt()));
        for (JsonObject menu : defaults) {
            ids.add(menu.get("menuId").getAsString());
        }
        return ids;
    }

    private JsonObject menuItem(Call call, JsonObject menu) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"menuId", "menuCode", "menuType", "title", "isNew", "displayNew", "showNew"}) {
            item.add(field, menu.get(field));
        }
        item.addProperty("icon", link(menu.get("icon")));
        item.addProperty("url", link(menu.get("url")));
        item.addProperty("point", "");
        // the badge number: the principal's mailbox counts the school's letters not yet answered
        int number = 0;
        if ("president_email_president".equals(menu.get("menuCode").getAsString())) {
            for (JsonObject mail : store.where("mails", "school_id", call.schoolId())) {
                if (store.where("mail_replies", "mail_id", mail.get("id").getAsLong()).isEmpty()) {
                    number++;
                }
            }
        }
        item.addProperty("number", number);
        return item;
    }

    private JsonObject menuData(Call call) {
        List<String> favorites = favoriteIds(call);
        JsonArray favoriteList = new JsonArray();
        for (String id : favorites) {
            favoriteList.add(menuItem(call, store.find("workstate_menus", "menuId", id)));
        }
        JsonArray unFavoriteList = new JsonArray();
        for (JsonObject menu : store.rows("workstate_menus")) {
            if (!favorites.contains(menu.get("menuId").getAsString())) {
                unFavoriteList.add(menuItem(call, menu));
            }
        }
        JsonObject settings = settings();
        JsonObject data = new JsonObject();
        data.add("maxFavoriteNum", settings.get("maxFavoriteNum"));
        data.add("favoriteList", favoriteList);
        data.add("unFavoriteList", unFavoriteList);
        data.add("moreTitle", settings.get("moreTitle"));
        data.addProperty("moreIcon", link(settings.get("moreIcon")));
        data.addProperty("useSkin", 0);
        data.add("skinList", new JsonArray());
        return data;
    }

    private Object modifyMenu(Call call) {
        Set<String> seen = new HashSet<>();
        for (String id : call.str("menuIds").split(",")) {
            if (store.find("workstate_menus", "menuId", id) == null || !seen.add(id)) {
                return Reply.fail("菜单不存在或已下线");
            }
        }
        synchronized (store) {
            for (JsonObject row : store.where("menu_favorites", "user_id", call.userId())) {
                if (row.get("school_id").getAsInt() == call.schoolId()) {
                    row.addProperty("menuIds", call.str("menuIds"));
                    return Reply.ok();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", call.userId());
            row.addProperty("school_id", call.schoolId());
            row.addProperty("menuIds", call.str("menuIds"));
            store.insert("menu_favorites", row);
        }
        return Reply.ok();
    }

    // ---- cards ----

    /** The head's setting of one card (hidden, top), or null. */
    private JsonObject cardSetting(Call call, int cardId) {
        for (JsonObject row : store.where("card_settings", "user_id", call.userId())) {
            if (row.get("school_id").getAsInt() == call.schoolId() && row.get("cardId").getAsInt() == cardId) {
                return row;
            }
        }
        return null;
    }

    private JsonObject cardData(Call call) {
        List<JsonObject> shown = new ArrayList<>();
        List<JsonObject> hidden = new ArrayList<>();
        for (JsonObject card : store.rows("workstate_cards")) {
            JsonObject setting = cardSetting(call, card.get("cardId").getAsInt());
            JsonObject entity = new JsonObject();
            for (String field : new String[]{"cardId", "cardCode", "menuType", "title", "icon", "url", "orderNum"}) {
                entity.add(field, card.get(field));
            }
            entity.addProperty("cardType", 1);
            int top = setting == null ? 0 : setting.get("top").getAsInt();
            entity.addProperty("isTop", top > 0 ? 1 : 0);
            entity.addProperty("_top", top);
            (setting != null && setting.get("hidden").getAsBoolean() ? hidden : shown).add(entity);
        }
        // the cards set on top first, the latest first; then by their order
        shown.sort(Comparator.comparingInt((JsonObject c) -> -c.get("_top").getAsInt())
                .thenComparingInt(c -> c.get("orderNum").getAsInt()));
        hidden.sort(Comparator.comparingInt(c -> c.get("orderNum").getAsInt()));
        JsonObject data = new JsonObject();
        data.add("showList", plain(shown));
        data.add("hiddenList", plain(hidden));
        return data;
    }

    private static JsonArray plain(List<JsonObject> cards) {
        JsonArray array = new JsonArray();
        for (JsonObject card : cards) {
            card.remove("_top");
            array.add(card);
        }
        return array;
    }

    private Object modifyCard(Call call) {
        int cardId = (int) call.num("cardId");
        long opType = call.num("opType");
        if (store.find("workstate_cards", "cardId", cardId) == null || opType < 1 || opType > 3) {
            return Reply.fail("卡片不存在");
        }
        synchronized (store) {
            JsonObject setting = cardSetting(call, cardId);
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("user_id", call.userId());
                setting.addProperty("school_id", call.schoolId());
                setting.addProperty("cardId", cardId);
                store.insert("card_settings", setting);
            }
            // 1 置顶 (on top, shown), 2 不看此类 (hidden), 3 恢复 (shown again, in its order)
            setting.addProperty("top", opType == 1 ? store.nextId("card_settings", "top") : 0);
            setting.addProperty("hidden", opType == 2);
        }
        return Reply.ok();
    }

    // ---- card figures ----

    private static int count(List<JsonObject> rows, String flag) {
        int n = 0;
        for (JsonObject row : rows) {
            if (row.has(flag) && row.get(flag).getAsInt() > 0) {
                n++;
            }
        }
        return n;
    }

    /** A percentage with at most one decimal, e.g. "66.7" or "50". */
    private static String percent(int part, int whole) {
        double rate = whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
        return rate == Math.floor(rate) ? String.valueOf((long) rate) : String.valueOf(rate);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** Today's punches of the school for one kind of person (user_type 1 children, 2 teachers), by time. */
    private List<JsonObject> todaysPunches(Call call, int userType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject punch : store.where("punches", "school_id", call.schoolId())) {
            if (punch.get("user_type").getAsInt() == userType && Store.date(0).equals(punch.get("date").getAsString())) {
                rows.add(punch);
            }
        }
        rows.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
        return rows;
    }

    private static Set<String> people(List<JsonObject> punches) {
        Set<String> ids = new HashSet<>();
        for (JsonObject punch : punches) {
            ids.add(punch.get("person_id").getAsString());
        }
        return ids;
    }

    private Object childAttendance(Call call) {
        int children = store.where("children", "school_id", call.schoolId()).size();
        int present = people(todaysPunches(call, 1)).size();
        JsonObject data = new JsonObject();
        data.addProperty("childNum", children);
        data.addProperty("attendanceNum", present);
        data.addProperty("attendanceRate", percent(present, children));
        return Reply.data(data);
    }

    private Object teacherAttendance(Call call) {
        int teachers = store.where("teachers", "school_id", call.schoolId()).size();
        List<JsonObject> punches = todaysPunches(call, 2);
        int present = people(punches).size();
        // late or early as the attendance screens count it, from each teacher's punches of the day
        Map<String, List<JsonObject>> byTeacher = new TreeMap<>();
        for (JsonObject punch : punches) {
            byTeacher.computeIfAbsent(punch.get("person_id").getAsString(), k -> new ArrayList<>()).add(punch);
        }
        Set<String> lateEarly = new HashSet<>();
        for (Map.Entry<String, List<JsonObject>> e : byTeacher.entrySet()) {
            if (AttendanceHandler.late(e.getValue()) || AttendanceHandler.leftEarly(e.getValue())) {
                lateEarly.add(e.getKey());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("teacherNum", teachers);
        data.addProperty("attendanceNum", present);
        data.addProperty("lateEarlyNum", lateEarly.size());
        data.addProperty("attendanceRate", percent(present, teachers));
        return Reply.data(data);
    }

    private Object schoolFee(Call call) {
        String today = Store.date(0);
        String month = today.substring(0, 7);
        double todayMoney = 0;
        double monthMoney = 0;
        Map<String, Double> paid = new LinkedHashMap<>();
        for (JsonObject payment : store.where("tuition_payments", "school_id", call.schoolId())) {
            double amount = payment.get("money").getAsDouble();
            String date = payment.get("payTime").getAsString();
            todayMoney += date.startsWith(today) ? amount : 0;
            monthMoney += date.startsWith(month) ? amount : 0;
            paid.merge(payment.get("feeId").getAsString(), amount, Double::sum);
        }
        double owed = 0;
        Set<String> owing = new HashSet<>();
        for (JsonObject bill : store.where("tuition_bills", "school_id", call.schoolId())) {
            double left = bill.get("money").getAsDouble() - paid.getOrDefault(bill.get("feeId").getAsString(), 0.0);
            if (left > 0.005) {
                owed += left;
                owing.add(bill.get("child_id").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("todayMoney", money(todayMoney));
        data.addProperty("monthMoney", money(monthMoney));
        data.addProperty("owedMoney", money(owed));
        data.addProperty("owedNumber", owing.size());
        return Reply.data(data);
    }

    private Object busStatus(Call call) {
        String today = Store.date(0);
        int onTime = 0;
        for (JsonObject trip : store.where("bus_trips", "school_id", call.schoolId())) {
            if (today.equals(trip.get("date").getAsString()) && trip.get("in_time").getAsInt() > 0) {
                onTime++;
            }
        }
        // today's ride records of the school's buses: each child on the bus or off it
        int on = 0;
        int off = 0;
        for (JsonObject bus : store.where("school_buses", "school_id", call.schoolId())) {
            for (JsonObject ride : store.where("bus_records", "alias", bus.get("alias").getAsString())) {
                if (today.equals(ride.get("date").getAsString())) {
                    on += ride.get("on_bus").getAsInt() == 1 ? 1 : 0;
                    off += ride.get("on_bus").getAsInt() == 1 ? 0 : 1;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalBus", store.where("school_buses", "school_id", call.schoolId()).size());
        data.addProperty("inTimeBus", onTime);
        data.addProperty("onBusChild", on);
        data.addProperty("offBusChild", off);
        return Reply.data(data);
    }

    /** The school's activity records of the last 30 days. */
    private List<JsonObject> recentActivity(Call call) {
        String since = Store.date(-29);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("activity_records", "school_id", call.schoolId())) {
            if (row.get("date").getAsString().compareTo(since) >= 0) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Map.Entry<JsonObject, Integer>> ranked(List<JsonObject> subjects, String idField, List<JsonObject> activity) {
        Map<JsonObject, Integer> counts = new LinkedHashMap<>();
        for (JsonObject subject : subjects) {
            int n = 0;
            for (JsonObject row : activity) {
                n += row.get(idField).getAsString().equals(subject.get(idField).getAsString()) ? 1 : 0;
            }
            counts.put(subject, n);
        }
        List<Map.Entry<JsonObject, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    private Object classRank(Call call) {
        JsonArray classList = new JsonArray();
        for (Map.Entry<JsonObject, Integer> e : ranked(store.where("classes", "school_id", call.schoolId()), "class_id", recentActivity(call))) {
            JsonObject item = new JsonObject();
            item.add("className", e.getKey().get("class_name"));
            item.addProperty("num", e.getValue());
            classList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("classList", classList);
        return Reply.data(data);
    }

    private Object teacherRank(Call call) {
        JsonArray teacherList = new JsonArray();
        for (Map.Entry<JsonObject, Integer> e : ranked(store.where("teachers", "school_id", call.schoolId()), "teacher_id", recentActivity(call))) {
            JsonObject item = new JsonObject();
            item.add("name", e.getKey().get("name"));
            item.addProperty("headImg", e.getKey().has("head") ? e.getKey().get("head").getAsString() : "");
            item.addProperty("activeness", e.getValue());
            teacherList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("teacherList", teacherList);
        return Reply.data(data);
    }

    /** Parents' app use: installed accounts, active ones (a login in the last 7 days), install rate. */
    private Object schoolAssess(Call call) {
        int children = store.where("children", "school_id", call.schoolId()).size();
        String since = Store.date(-6);
        int installed = 0;
        int active = 0;
        for (JsonObject account : store.where("parent_accounts", "school_id", call.schoolId())) {
            if (account.get("installed").getAsInt() > 0) {
                installed++;
                active += account.get("last_login").getAsString().compareTo(since) >= 0 ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("activeNum", String.valueOf(active));
        data.addProperty("inactiveNum", String.valueOf(children - active));
        data.addProperty("installRate", percent(installed, children));
        return Reply.data(data);
    }

    private Object weather(Call call) {
        JsonObject weather = store.find("weather", "city", call.str("city"));
        if (weather == null) {
            return Reply.fail("暂无该城市的天气");
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        JsonObject data = new JsonObject();
        data.addProperty("welcome", hour >= 5 && hour < 10 ? "早上好" : hour < 12 && hour >= 10 ? "上午好" : hour >= 12 && hour < 18 ? "下午好" : "晚上好");
        data.addProperty("currDate", new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(now.getTime()));
        data.addProperty("week", new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[now.get(Calendar.DAY_OF_WEEK) - 1]);
        data.add("weather", weather.get("weather"));
        data.add("temperature", weather.get("temperature"));
        data.add("icon", weather.get("icon"));
        return Reply.data(data);
    }

    // ---- 发现 ----

    /** The 发现 rows for the school (school_id 0: every school), one inner list per group. */
    private Object paradise(Call call) {
        Map<Integer, JsonArray> groups = new TreeMap<>();
        for (JsonObject row : store.rows("paradise_rows")) {
            int school = row.get("school_id").getAsInt();
            if (school == 0 || school == call.schoolId()) {
                JsonObject item = row.deepCopy();
                item.remove("group");
                item.remove("school_id");
                item.addProperty("url", link(item.get("url")));
                groups.computeIfAbsent(row.get("group").getAsInt(), g -> new JsonArray()).add(item);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonArray group : groups.values()) {
            data.add(group);
        }
        return Reply.data(data);
    }

    /** One page (from 1) of the rows. */
    private static List<JsonObject> page(List<JsonObject> rows, long page, long size) {
        int from = (int) Math.min(rows.size(), (Math.max(page, 1) - 1) * Math.max(size, 1));
        return rows.subList(from, (int) Math.min(rows.size(), from + Math.max(size, 1)));
    }

    /** A stored address as the app opens it: one of the stand-in's own pages ("page/NAME") or pictures on its base address. */
    private String link(JsonElement url) {
        String address = url.getAsString();
        return address.isEmpty() || address.startsWith("http") ? address : store.baseUrl + address;
    }

    private static JsonArray array(JsonObject... items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** 育儿知识's filters: the sub-categories (list 1, "全部" first) and the orders (list 2). */
    private Object knowhowChannels(Call call) {
        JsonArray results = new JsonArray();
        for (int list = 1; list <= 2; list++) {
            JsonArray channels = new JsonArray();
            for (JsonObject row : store.where("knowhow_channels", "list", list)) {
                JsonObject channel = row.deepCopy();
                channel.remove("list");
                channels.add(channel);
            }
            results.add(channels);
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("totalCount", results.size());
        reply.add("results", results);
        return reply;
    }

    /** 育儿知识's articles of a sub-category (-1: all), the latest first (selectType 2: the most read first). */
    private Object knowhowArticles(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("knowhow_articles", "sourceFrom", "育儿知识")) {
            if (call.num("typeLevelTwo") <= 0 || row.get("typeLevelTwoPresident").getAsLong() == call.num("typeLevelTwo")) {
                rows.add(row);
            }
        }
        rows.sort(call.num("selectType") == 2 ? Comparator.comparingInt((JsonObject r) -> -r.get("visitNum").getAsInt())
                : Comparator.comparing((JsonObject r) -> r.get("createTime").getAsString()).reversed());
        JsonArray results = new JsonArray();
        for (JsonObject row : page(rows, call.num("pageNo"), call.num("maxResults"))) {
            JsonObject article = row.deepCopy();
            article.addProperty("url", link(row.get("url")));
            results.add(article);
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("totalCount", rows.size());
        reply.addProperty("pageNo", call.num("pageNo"));
        reply.addProperty("maxResults", call.num("maxResults"));
        reply.add("results", results);
        return reply;
    }

    /** 我的收藏: the caller's collected items, the latest first. */
    private Object collections(Call call) {
        List<JsonObject> rows = store.where("collections", "user_id", call.userId());
        Collections.reverse(rows);
        JsonArray collectList = new JsonArray();
        for (JsonObject row : page(rows, call.num("curPage"), call.num("pageSize"))) {
            JsonObject item = row.deepCopy();
            item.remove("user_id");
            item.addProperty("linkUrl", link(row.get("linkUrl")));
            collectList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("collectList", collectList);
        return Reply.data(data);
    }

    /** The caller's collection of the item that the request names (a collection's id is its item's timeline_id), or null. */
    private JsonObject collected(Call call) {
        for (JsonObject row : store.where("collections", "id", call.num("timeline_id"))) {
            if (row.get("user_id").getAsInt() == call.userId() && row.get("type").getAsLong() == call.num("type")) {
                return row;
            }
        }
        return null;
    }

    /** The article page's state: the stored article's share data, and whether the caller collected it. */
    private Object collectState(Call call) {
        JsonObject article = store.find("knowhow_articles", "id", call.num("timeline_id"));
        JsonObject data = new JsonObject();
        if (article != null) {
            data.add("title", article.get("title"));
            data.add("summary", article.get("summary"));
            data.add("picUrl", article.get("cover"));
            data.addProperty("primitiveUrl", link(article.get("url")));
            data.addProperty("shareUrl", link(article.get("url")));
            data.add("newsTime", article.get("createTime"));
        }
        // the page's comment count: the stored comments of the article, of its comment type
        int comments = 0;
        for (JsonObject comment : store.where("article_comments", "article_id", call.num("timeline_id"))) {
            comments += comment.get("type").getAsLong() == call.num("type") ? 1 : 0;
        }
        data.addProperty("commentNum", comments);
        data.addProperty("isCollect", collected(call) == null ? 0 : 1);
        return Reply.data(data);
    }

    /** The article page's 收藏: the stored article (育儿知识's or 园长课堂's) becomes one of the caller's collections (result 0). */
    private Object collect(Call call) {
        JsonObject article = store.find("knowhow_articles", "id", call.num("timeline_id"));
        JsonObject data = new JsonObject();
        data.addProperty("result", article == null ? 1 : 0);
        data.addProperty("message", article == null ? "文章不存在" : "");
        synchronized (store) {
            if (article != null && collected(call) == null) {
                JsonObject row = new JsonObject();
                row.add("id", article.get("id"));
                row.addProperty("user_id", call.userId());
                row.add("title", article.get("title"));
                row.add("picUrl", article.get("cover"));
                row.addProperty("type", call.num("type"));
                row.addProperty("contentId", article.get("id").getAsString());
                row.add("sourceFrom", article.get("sourceFrom"));
                row.addProperty("content_type", 0);
                row.addProperty("content_type_name", "文章");
                row.add("linkUrl", article.get("url"));
                store.insert("collections", row);
            }
        }
        return Reply.data(data);
    }

    /** 我的收藏's 删除 and the article page's cancel: the caller's item stops being collected (result 0); another changes nothing (1). */
    private Object uncollect(Call call) {
        JsonObject row;
        synchronized (store) {
            row = collected(call);
            if (row != null) {
                store.table("collections").remove(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", row != null ? 0 : 1);
        return Reply.data(data);
    }

    /** The article page's 写评论: the caller's comment (a reply where commentId names one) on the stored article is kept (result 0, its id); on none, result 2. */
    private Object comment(Call call) {
        JsonObject data = new JsonObject();
        if (store.find("knowhow_articles", "id", call.num("articleId")) == null) {
            data.addProperty("result", 2);
            data.addProperty("message", "文章已删除，不能评论");
            return Reply.data(data);
        }
        JsonObject row = new JsonObject();
        row.addProperty("article_id", call.num("articleId"));
        row.addProperty("type", call.num("commentType"));
        row.addProperty("user_id", call.userId());
        row.addProperty("content", call.str("commentContent"));
        row.addProperty("reply_to", call.num("commentId"));
        data.addProperty("result", 0);
        data.addProperty("commentId", store.insert("article_comments", row).get("id").getAsLong());
        data.addProperty("message", "");
        return Reply.data(data);
    }

    // ---- 班级相册 ----

    /** A timeline answer (TimeLineResult) of these entries. */
    private static JsonObject timeline(int total, JsonArray statuses) {
        JsonObject reply = Reply.ok();
        reply.addProperty("total_number", total);
        reply.add("statuses", statuses);
        return reply;
    }

    /** An album as a timeline entry (type 3) from its class's teacher, with its pictures. */
    private JsonObject albumEntry(JsonObject album) {
        JsonObject teacher = store.find("teachers", "teacher_id", album.get("teacher_id").getAsLong());
        JsonObject from = new JsonObject();
        from.add("user_id", teacher.get("user_id"));
        from.add("name", teacher.get("name"));
        from.add("call", teacher.get("title"));
        from.add("sex", teacher.get("sex"));
        from.add("school_id", teacher.get("school_id"));
        from.add("class_id", album.get("class_id"));
        from.addProperty("type", 2);
        from.addProperty("avatar", "");
        JsonArray pics = new JsonArray();
        for (JsonObject picture : store.where("album_pictures", "album_id", album.get("id").getAsLong())) {
            JsonObject pic = new JsonObject();
            String url = store.baseUrl + "album_pic/" + picture.get("id").getAsString();
            pic.addProperty("thumb_pic", url);
            pic.addProperty("orig_pic", url);
            pic.addProperty("original_pic", url);
            pics.add(pic);
        }
        JsonObject entry = new JsonObject();
        entry.add("id", album.get("id"));
        entry.addProperty("type", 3);
        entry.add("from_user", from);
        entry.add("name", teacher.get("name"));
        entry.add("content", album.get("title"));
        entry.add("pics", pics);
        entry.add("date", album.get("date"));
        entry.add("praise_user", new JsonArray());
        entry.add("comment_list", new JsonArray());
        return entry;
    }

    /** The albums of the school's classes (a class_id below 1: every class), the latest first. */
    private Object albums(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject album : store.where("albums", "school_id", call.schoolId())) {
            if (call.num("class_id") <= 0 || album.get("class_id").getAsLong() == call.num("class_id")) {
                rows.add(album);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("date").getAsString()).reversed());
        JsonArray statuses = new JsonArray();
        for (JsonObject album : page(rows, call.num("page"), call.num("count"))) {
            statuses.add(albumEntry(album));
        }
        return timeline(rows.size(), statuses);
    }

    // ---- 教学计划 ----

    /**
     * A class's week plan, Monday to Sunday of this week (type 1: of next week): one entry a day,
     * its content the day's stored plan as a JSON list of {details} ("[]" for a day without one).
     */
    private Object weekPlan(Call call) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7) + (call.num("type") == 1 ? 7 : 0));
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            JsonArray content = new JsonArray();
            for (JsonObject plan : store.where("week_plans", "class_id", call.num("class_id"))) {
                if (date.equals(plan.get("days").getAsString())) {
                    for (JsonElement details : plan.getAsJsonArray("details")) {
                        JsonObject item = new JsonObject();
                        item.add("details", details);
                        content.add(item);
                    }
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("class_id", call.num("class_id"));
            entry.addProperty("days", date);
            entry.addProperty("content", content.toString());
            entry.addProperty("type", 0);
            entry.addProperty("pic", "");
            list.add(entry);
        }
        JsonObject reply = Reply.ok();
        reply.add("list", list);
        return reply;
    }
}
