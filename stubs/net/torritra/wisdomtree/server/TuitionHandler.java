package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the backend's tuition collection (收费管理): the home figures, the charges (pay list)
 * and a charge's bills, a bill's detail, the arrears, the pay records, reminders (催费) and the head's
 * "mark paid offline" / delete. Tables: tuition_charges, tuition_bills, tuition_payments.
 * No payment provider here: a bill is paid only when tuition_payments holds a payment for it.
 */
class TuitionHandler {

    private final Store store;

    TuitionHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("erpfinanceapi/v1/school/finance/statistic/totality", call -> Reply.data(home(call.schoolId())));
        router.on("v1/school/finance/home", call -> {
            JsonObject data = home(call.schoolId());
            data.addProperty("benefit", "0");
            data.addProperty("totalBenefit", "0");
            return Reply.data(data);
        });
        router.on("erpfinanceapi/v1/school/finance/charges", this::charges);
        router.on("erpfinanceapi/v1/school/finance/charge", this::charge);
        router.on("erpfinanceapi/v1/school/finance/fee", call -> {
            JsonObject bill = bill(call);
            return bill == null ? Reply.fail("账单不存在") : Reply.data(billDetail(bill));
        });
        router.on("erpfinanceapi/v1/school/finance/fee/status", this::changeStatus);
        router.on("v1/school/finance/owings", this::owings);
        router.on("v1/school/finance/remind/add", this::remind);
        router.on("erpfinanceapi/v1/school/finance/fees", this::records);
        // the old flow's list (PayRecordResult) reads feeId as a number and opens no bill: its rows carry none
        router.on("video/v4/parent/payRecords", call -> {
            JsonObject reply = (JsonObject) records(call);
            for (JsonElement row : reply.getAsJsonObject("data").getAsJsonArray("list")) {
                row.getAsJsonObject().remove("feeId");
            }
            return reply;
        });
    }

    // ---- computed from the tables ----

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static double amount(JsonObject row) {
        return row.get("money").getAsDouble();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The bill's payment, or null when unpaid. */
    private JsonObject payment(JsonObject bill) {
        return store.find("tuition_payments", "feeId", bill.get("feeId").getAsString());
    }

    private List<JsonObject> payments(int schoolId, int payMode, String datePrefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.where("tuition_payments", "school_id", schoolId)) {
            if ((payMode == 0 || p.get("payMode").getAsInt() == payMode) && p.get("payTime").getAsString().startsWith(datePrefix)) {
                out.add(p);
            }
        }
        return out;
    }

    private static double sum(List<JsonObject> rows) {
        double total = 0;
        for (JsonObject row : rows) {
            total += amount(row);
        }
        return total;
    }

    /** The account balance: the online payments received less the withdrawals not failed. */
    static double balance(Store store, int schoolId) {
        double total = 0;
        for (JsonObject p : store.where("tuition_payments", "school_id", schoolId)) {
            if (p.get("payMode").getAsInt() == 1) {
                total += amount(p);
            }
        }
        for (JsonObject w : store.where("finance_withdrawals", "school_id", schoolId)) {
            if (w.get("cashedStatus").getAsInt() != 3) {
                total -= amount(w);
            }
        }
        return total;
    }

    private List<JsonObject> unpaid(int schoolId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bill : store.where("tuition_bills", "school_id", schoolId)) {
            if (payment(bill) == null) {
                out.add(bill);
            }
        }
        return out;
    }

    /**
     * Which monthly statements the home offers, from the months the school's bills were issued in:
     * 1 this month's and last month's, 2 this month's, 3 last month's, 4 only older ones (查看账单),
     * 0 none when the school has issued no bill.
     */
    private int billStatus(int schoolId) {
        String month = Store.date(0).substring(0, 7);
        String lastMonth = java.time.LocalDate.now().minusMonths(1).toString().substring(0, 7);
        boolean any = false, thisOne = false, lastOne = false;
        for (JsonObject bill : store.where("tuition_bills", "school_id", schoolId)) {
            String issued = bill.get("createTime").getAsString();
            any = true;
            thisOne |= issued.startsWith(month);
            lastOne |= issued.startsWith(lastMonth);
        }
        return thisOne && lastOne ? 1 : thisOne ? 2 : lastOne ? 3 : any ? 4 : 0;
    }

    private JsonObject home(int schoolId) {
        String today = Store.date(0);
        String month = today.substring(0, 7);
        List<JsonObject> owing = unpaid(schoolId);
        JsonObject data = new JsonObject();
        data.addProperty("billStatus", billStatus(schoolId));
        data.addProperty("balance", money(balance(store, schoolId)));
        data.addProperty("online", money(sum(payments(schoolId, 1, today))));
        data.addProperty("monthOnline", money(sum(payments(schoolId, 1, month))));
        data.addProperty("offline", money(sum(payments(schoolId, 2, today))));
        data.addProperty("mothOffline", money(sum(payments(schoolId, 2, month))));
        data.addProperty("owingMoney", sum(owing));
        data.addProperty("owingNum", owing.size());
        return data;
    }

    private JsonObject child(JsonObject bill) {
        JsonObject child = store.find("children", "child_id", bill.get("child_id").getAsInt());
        return child == null ? new JsonObject() : child;
    }

    private int classOf(JsonObject bill) {
        JsonObject child = child(bill);
        return child.has("class_id") ? child.get("class_id").getAsInt() : 0;
    }

    private String className(int classId) {
        JsonObject c = store.find("classes", "class_id", classId);
        return c == null ? "全园" : c.get("class_name").getAsString();
    }

    private JsonObject chargeOf(JsonObject bill) {
        return store.find("tuition_charges", "chargeId", bill.get("chargeId").getAsString());
    }

    private static JsonArray page(List<JsonObject> rows, long curPage, long pageSize) {
        JsonArray out = new JsonArray();
        int from = (int) (Math.max(curPage, 1) - 1) * (int) (pageSize > 0 ? pageSize : 10);
        for (int i = from; i < rows.size() && i < from + (pageSize > 0 ? pageSize : 10); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean matches(String text, String keyword) {
        return keyword.isEmpty() || text.contains(keyword);
    }

    // ---- the charges and their bills ----

    /** One charge with its totals, as the pay list and the charge detail show it. */
    private JsonObject chargeSummary(JsonObject charge) {
        JsonObject o = new JsonObject();
        int total = 0, online = 0, offline = 0;
        double totalMoney = 0, onlineMoney = 0, offlineMoney = 0;
        for (JsonObject bill : store.where("tuition_bills", "chargeId", charge.get("chargeId").getAsString())) {
            total++;
            totalMoney += amount(bill);
            JsonObject p = payment(bill);
            if (p != null && p.get("payMode").getAsInt() == 1) {
                online++;
                onlineMoney += amount(p);
            } else if (p != null) {
                offline++;
                offlineMoney += amount(p);
            }
        }
        o.add("chargeId", charge.get("chargeId"));
        o.add("name", charge.get("name"));
        o.addProperty("classId", charge.get("class_id").getAsInt());
        o.addProperty("className", className(charge.get("class_id").getAsInt()));
        o.add("createTime", charge.get("createTime"));
        o.add("releaseTime", charge.get("createTime"));
        o.add("closeDatetime", charge.get("closeDatetime"));
        o.add("status", charge.get("status"));
        o.addProperty("totalNumber", total);
        o.addProperty("totalMoney", money(totalMoney));
        o.addProperty("onlineNumber", online);
        o.addProperty("onlineMoney", money(onlineMoney));
        o.addProperty("offlineNumber", offline);
        o.addProperty("offlineMoney", money(offlineMoney));
        o.addProperty("receiveNumber", online + offline);
        o.addProperty("receiveMoney", money(onlineMoney + offlineMoney));
        return o;
    }

    private Object charges(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject charge : store.where("tuition_charges", "school_id", call.schoolId())) {
            if ((call.num("classId") == 0 || charge.get("class_id").getAsLong() == call.num("classId"))
                    && (matches(charge.get("name").getAsString(), call.str("name")) || hasChild(charge, call.str("name")))) {
                rows.add(0, chargeSummary(charge));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.add("list", page(rows, call.num("curPage"), call.num("pageSize")));
        return Reply.data(data);
    }

    /** Whether one of the charge's bills is for a child whose name holds the keyword. */
    private boolean hasChild(JsonObject charge, String keyword) {
        for (JsonObject bill : store.where("tuition_bills", "chargeId", charge.get("chargeId").getAsString())) {
            if (child(bill).has("name") && matches(child(bill).get("name").getAsString(), keyword)) {
                return true;
            }
        }
        return false;
    }

    private Object charge(Call call) {
        JsonObject charge = store.find("tuition_charges", "chargeId", call.str("chargeId"));
        if (charge == null || charge.get("school_id").getAsInt() != call.schoolId()) {
            return Reply.fail("收费项目不存在");
        }
        JsonObject data = chargeSummary(charge);
        JsonArray fees = new JsonArray();
        for (JsonObject bill : store.where("tuition_bills", "chargeId", call.str("chargeId"))) {
            JsonObject fee = billRow(bill);
            JsonObject p = payment(bill);
            fee.addProperty("payMode", p == null ? 0 : p.get("payMode").getAsInt());
            fee.add("serial", bill.get("serial"));
            fee.add("babyId", bill.get("child_id"));
            fee.addProperty("classId", classOf(bill));
            JsonArray items = new JsonArray();
            JsonObject item = new JsonObject();
            item.add("name", bill.get("item"));
            item.add("money", bill.get("money"));
            items.add(item);
            fee.add("items", items);
            fees.add(fee);
        }
        data.add("feeList", fees);
        return Reply.data(data);
    }

    /** A bill as the lists show it: who, which charge, how much, paid or not, reminded or not. */
    private JsonObject billRow(JsonObject bill) {
        JsonObject child = child(bill);
        JsonObject charge = chargeOf(bill);
        JsonObject o = new JsonObject();
        o.add("feeId", bill.get("feeId"));
        o.add("name", charge == null ? bill.get("item") : charge.get("name"));
        o.add("babyName", child.get("name"));
        o.addProperty("className", className(classOf(bill)));
        o.add("money", bill.get("money"));
        o.add("createTime", bill.get("createTime"));
        o.addProperty("payStatus", payment(bill) == null ? 0 : 1);
        o.addProperty("isWarn", bill.has("warnTime") ? 1 : 0);
        return o;
    }

    private JsonObject bill(Call call) {
        JsonObject bill = store.find("tuition_bills", "feeId", call.str("feeId"));
        return bill == null || bill.get("school_id").getAsInt() != call.schoolId() ? null : bill;
    }

    private JsonObject billDetail(JsonObject bill) {
        JsonObject o = billRow(bill);
        JsonObject child = child(bill);
        o.addProperty("parentName", child.has("name") ? child.get("name").getAsString() + "家长" : "");
        o.add("phone", child.get("parent_mobile"));
        o.add("serial", bill.get("serial"));
        o.add("memo", bill.get("memo"));
        o.addProperty("url", "");
        JsonObject p = payment(bill);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.add("name", bill.get("item"));
        item.add("money", bill.get("money"));
        item.addProperty("type", p == null ? "未缴费" : p.get("payMode").getAsInt() == 1 ? "线上缴费" : "线下缴费");
        items.add(item);
        o.add("items", items);
        JsonArray records = new JsonArray();
        records.add(record(bill.get("createTime").getAsString(), "发布账单", 0));
        if (bill.has("warnTime")) {
            records.add(record(bill.get("warnTime").getAsString(), "催缴", 0));
        }
        if (p != null) {
            records.add(record(p.get("payTime").getAsString(), p.get("payMode").getAsInt() == 1 ? "线上缴费" : "线下缴费", 1));
        }
        o.add("itemRecords", records);
        return o;
    }

    private static JsonObject record(String time, String type, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("itemDatetime", time);
        o.addProperty("itemType", type);
        o.addProperty("itemStatus", status);
        return o;
    }

    /** optype 1: the head marks the bill paid offline (a payment is stored); 2: the bill is deleted. */
    private Object changeStatus(Call call) {
        JsonObject result = new JsonObject();
        synchronized (store) {
            JsonObject bill = bill(call);
            if (bill == null) {
                return Reply.fail("账单不存在");
            }
            if (call.num("optype") == 1) {
                if (payment(bill) != null) {
                    return Reply.fail("该账单已缴费");
                }
                JsonObject p = new JsonObject();
                p.add("feeId", bill.get("feeId"));
                p.add("school_id", bill.get("school_id"));
                p.add("money", bill.get("money"));
                p.addProperty("payMode", 2);
                p.addProperty("payTime", now());
                store.insert("tuition_payments", p);
            } else if (call.num("optype") == 2) {
                store.delete("tuition_payments", "feeId", bill.get("feeId").getAsString());
                store.delete("tuition_bills", "feeId", bill.get("feeId").getAsString());
            } else {
                return Reply.fail("操作类型错误");
            }
        }
        result.addProperty("result", 1);
        return Reply.data(result);
    }

    private Object owings(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        double owe = 0;
        boolean allWarned = true;
        for (JsonObject bill : unpaid(call.schoolId())) {
            JsonObject row = billRow(bill);
            if ((call.num("classId") == 0 || call.num("classId") == classOf(bill))
                    && matches(row.get("babyName").getAsString(), call.str("name"))) {
                rows.add(row);
                owe += amount(bill);
                allWarned &= bill.has("warnTime");
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(rows, call.num("curPage"), call.num("pageSize")));
        data.addProperty("oweMoney", money(owe));
        data.addProperty("count", rows.size());
        data.addProperty("isWarn", allWarned && !rows.isEmpty() ? 1 : 0);
        return Reply.data(data);
    }

    /** 催费: one bill (chargeId holds its feeId) or, with none, every unpaid bill of the school. */
    private Object remind(Call call) {
        JsonObject data = new JsonObject();
        List<JsonObject> bills = new ArrayList<>();
        synchronized (store) {
            if (call.str("chargeId").isEmpty()) {
                bills.addAll(unpaid(call.schoolId()));
            } else {
                JsonObject bill = store.find("tuition_bills", "feeId", call.str("chargeId"));
                if (bill == null || bill.get("school_id").getAsInt() != call.schoolId() || payment(bill) != null) {
                    data.addProperty("result", 0);
                    data.addProperty("error", "该账单无需催缴");
                    return Reply.data(data);
                }
                bills.add(bill);
            }
            int sent = 0;
            for (JsonObject bill : bills) {
                JsonObject child = child(bill);
                if (child.has("parent_mobile") && !child.get("parent_mobile").getAsString().isEmpty()) {
                    bill.addProperty("warnTime", now());
                    Store.log("tuition reminder for bill " + bill.get("feeId").getAsString() + " to " + child.get("parent_mobile").getAsString());
                    sent++;
                }
            }
            if (sent == 0) {
                data.addProperty("result", 2);
                data.addProperty("error", "家长未绑定手机号");
                return Reply.data(data);
            }
        }
        data.addProperty("result", 1);
        return Reply.data(data);
    }

    /** The pay records: type 1 today online, 2 this month online, 3 today offline, 4 this month offline, 0 all. */
    private Object records(Call call) {
        int type = (int) call.num("type");
        String prefix = type == 0 ? "" : type == 1 || type == 3 ? Store.date(0) : Store.date(0).substring(0, 7);
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        String keyword = call.str("keyWord").isEmpty() ? call.str("name") : call.str("keyWord");
        for (JsonObject p : payments(call.schoolId(), type == 0 ? 0 : type <= 2 ? 1 : 2, prefix)) {
            JsonObject bill = store.find("tuition_bills", "feeId", p.get("feeId").getAsString());
            if (bill == null) {
                continue;
            }
            JsonObject row = billRow(bill);
            if (!matches(row.get("babyName").getAsString(), keyword)) {
                continue;
            }
            row.add("payTime", p.get("payTime"));
            row.add("releaseTime", p.get("payTime"));
            row.add("payMode", p.get("payMode"));
            rows.add(0, row);
            total += amount(p);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.addProperty("totalMoney", total);
        data.add("list", page(rows, call.num("curPage"), call.num("pageSize")));
        return Reply.data(data);
    }
}
