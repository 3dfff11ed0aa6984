package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.List;

/**
 * The stand-in backend's requests for tuition, balance and withdrawal, keyword monitoring, ventilation and web pages.
 * This class answers the school's finance account (finance_accounts: its state, which routes the
 * tuition entry, the finance password, the withdraw password and bank details), the balance and
 * the withdrawals (finance_withdrawals); it registers the tuition, keyword, ventilation and page
 * handlers. No bank here: a withdrawal is stored as submitted (cashedStatus 1) and never paid out.
 */
class FinanceHandler {

    private final Store store;

    FinanceHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        new TuitionHandler(store).register(router);
        new KeywordHandler(store).register(router);
        new VentilationHandler(store).register(router);
        new PageHandler(store).register(router);

        router.on("v1/school/finance/account", call -> {
            JsonObject account = account(call);
            if (account == null) {
                return Reply.fail("未开通收费账户");
            }
            JsonObject data;
            synchronized (store) {
                data = account.deepCopy();
            }
            data.remove("finance_password");
            data.remove("withdraw_password");
            data.addProperty("presidentNoOpenUrl", store.baseUrl + "page/finance_open");
            return Reply.data(data);
        });
        router.on("v1/school/finance/protocol", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("chargesProtocol", store.baseUrl + "page/charges_protocol");
            data.addProperty("shProtocol", store.baseUrl + "page/sh_protocol");
            data.addProperty("zhsProtocol", store.baseUrl + "page/service_protocol");
            return Reply.data(data);
        });
        router.on("v1/school/finance/remind/status", call -> {
            JsonObject account = account(call);
            JsonObject data = new JsonObject();
            data.addProperty("doc", account == null || !account.has("status_doc") ? "" : account.get("status_doc").getAsString());
            return Reply.data(data);
        });
        router.on("v1/school/finance/login", this::login);
        router.on("v1/school/finance/account/openPwd", this::openOrClosePassword);
        router.on("v1/school/finance/account/password", this::updatePassword);
        router.on("v1/school/finance/code", this::sendCode);
        router.on("v3/service/finance/account/withdraw/password/prepare", this::sendCode);
        router.on("v3/service/finance/account/withdraw/password", call -> {
            String refusal = checkHolder(call);
            if (refusal == null && !store.checkCode(call.str("mobile"), call.str("code"))) {
                refusal = "验证码错误";
            }
            return refusal != null ? Reply.fail(refusal) : result(1, null);
        });
        // the withdraw password screen posts to the user init-password address (PsdInputActivity)
        router.on("service/v2/user/initpassword", call -> {
            String refusal = checkHolder(call);
            if (refusal == null && !call.str("pwd").matches("\\d{6}")) {
                refusal = "请输入6位数字密码";
            }
            if (refusal != null) {
                return Reply.fail(refusal);
            }
            synchronized (store) {
                account(call).addProperty("withdraw_password", call.str("pwd"));
            }
            return result(1, null);
        });
        // the bank's account opening (SHBankOpenAccountAct) is the bank's service: not done here
        router.on("v2/school/finance/account/private", call -> Reply.fail("银行开户服务暂未开通"));
        router.on("erpfinanceapi/v1/school/finance/balances", this::balances);
        router.on("erpfinanceapi/v1/school/finance/balance/drawing", call ->
                call.body.has("money") || call.body.has("withdraw_pwd") ? withdraw(call) : drawingInfo(call));
    }

    private JsonObject account(Call call) {
        return store.find("finance_accounts", "school_id", call.schoolId());
    }

    static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** data{result, message, error} in a success envelope: the finance screens read data.result. */
    private static JsonObject result(int result, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        if (message != null) {
            data.addProperty("message", message);
        }
        return Reply.data(data);
    }

    private static String field(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsString() : "";
    }

    // ---- the finance password (the old flow's gate) ----

    private Object login(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return Reply.fail("未开通收费账户");
        }
        JsonObject data = new JsonObject();
        boolean right = call.str("password").equalsIgnoreCase(field(account, "finance_password"));
        data.addProperty("result", right ? 1 : 0);
        data.addProperty("passwordType", account.get("passwordType").getAsInt());
        return Reply.data(data);
    }

    /** With an SMS code: turns the password on and sets it (sent in clear); without: turns it off (sent as MD5). */
    private Object openOrClosePassword(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return Reply.fail("未开通收费账户");
        }
        synchronized (store) {
            if (call.body.has("code") && !call.str("code").isEmpty()) {
                if (!store.checkCode(field(account, "mobile"), call.str("code"))) {
                    return Reply.fail("验证码错误");
                }
                account.addProperty("finance_password", md5(call.str("password")));
                account.addProperty("passwordType", 1);
                account.addProperty("isOpenPwd", 1);
            } else {
                if (!call.str("password").equalsIgnoreCase(field(account, "finance_password"))) {
                    return Reply.fail("密码错误");
                }
                account.addProperty("isOpenPwd", 0);
            }
        }
        return result(1, null);
    }

    private Object updatePassword(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return Reply.fail("未开通收费账户");
        }
        synchronized (store) {
            if (!call.str("oldPwd").equalsIgnoreCase(field(account, "finance_password"))) {
                return Reply.fail("原密码错误");
            }
            account.addProperty("finance_password", md5(call.str("newPwd")));
            account.addProperty("passwordType", 1);
        }
        return result(1, null);
    }

    /** SMS codes go only to the account's reserved phone (kept and logged, no gateway). */
    private Object sendCode(Call call) {
        JsonObject account = account(call);
        if (account == null || !call.str("mobile").equals(field(account, "mobile"))) {
            return result(0, "手机号与账户预留手机号不一致");
        }
        store.sendCode(call.str("mobile"));
        return result(1, "验证码已发送");
    }

    /** The account holder's id card, bank card and phone must match the account's. */
    private String checkHolder(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return "未开通收费账户";
        }
        if (!call.str("idCard").equalsIgnoreCase(field(account, "idCard"))
                || !call.str("bankCard").equals(field(account, "bankCard"))
                || !call.str("mobile").equals(field(account, "mobile"))) {
            return "身份信息与账户不一致";
        }
        return null;
    }

    // ---- balance and withdrawals ----

    private Object balances(Call call) {
        int schoolId = call.schoolId();
        List<JsonObject> rows = store.where("finance_withdrawals", "school_id", schoolId);
        double drawed = 0, pending = 0;
        for (JsonObject w : rows) {
            int status = w.get("cashedStatus").getAsInt();
            drawed += status == 2 ? TuitionHandler.amount(w) : 0;
            pending += status == 1 ? TuitionHandler.amount(w) : 0;
        }
        JsonArray list = new JsonArray();
        long size = call.num("pageSize") > 0 ? call.num("pageSize") : 20;
        long from = (Math.max(call.num("curPage"), 1) - 1) * size;
        for (int i = rows.size() - 1 - (int) from; i >= 0 && list.size() < size; i--) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", TuitionHandler.balance(store, schoolId));
        data.addProperty("drawedBalance", drawed);
        data.addProperty("noAvailableBalance", pending);
        data.addProperty("count", rows.size());
        data.add("list", list);
        return Reply.data(data);
    }

    private Object drawingInfo(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return Reply.fail("未开通收费账户");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isSetPassword", field(account, "withdraw_password").isEmpty() ? 0 : 1);
        data.addProperty("phoneNum", field(account, "mobile"));
        data.addProperty("bankCardNum", field(account, "bankCard"));
        data.addProperty("bankCardName", field(account, "bankOpenName"));
        data.addProperty("bankName", field(account, "bankName"));
        data.addProperty("accountType", account.get("accountType").getAsInt());
        data.addProperty("availableBalance", TuitionHandler.balance(store, call.schoolId()));
        data.add("limitBatchMoney", account.get("limitBatchMoney"));
        data.add("limitDayMoney", account.get("limitDayMoney"));
        data.add("limitDayNumber", account.get("limitDayNumber"));
        return Reply.data(data);
    }

    /** A withdrawal: checked against the withdraw password, the SMS code and the balance, then stored as submitted. */
    private Object withdraw(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return Reply.fail("未开通收费账户");
        }
        synchronized (store) {
            double money = Double.parseDouble(call.str("money").isEmpty() ? "0" : call.str("money"));
            if (field(account, "withdraw_password").isEmpty()) {
                return result(0, "请先设置提现密码");
            }
            if (!call.str("withdraw_pwd").equals(field(account, "withdraw_password"))) {
                return result(0, "提现密码错误");
            }
            if (!store.checkCode(field(account, "mobile"), call.str("withdraw_id_code"))) {
                return result(0, "验证码错误");
            }
            if (money <= 0) {
                return result(0, "请输入正确的提现金额");
            }
            if (money > TuitionHandler.balance(store, call.schoolId()) + 1e-6) {
                return result(0, "提现金额超过可用余额");
            }
            if (money > account.get("limitBatchMoney").getAsDouble()) {
                return result(0, "超过单笔提现限额");
            }
            JsonObject row = new JsonObject();
            row.addProperty("school_id", call.schoolId());
            row.addProperty("user_id", call.userId());
            row.addProperty("money", Double.parseDouble(TuitionHandler.money(money)));
            row.addProperty("serial", "W" + System.currentTimeMillis());
            row.addProperty("createTime", TuitionHandler.now());
            row.addProperty("cashedStatus", 1);
            store.insert("finance_withdrawals", row);
            Store.log("withdrawal of " + TuitionHandler.money(money) + " submitted for school " + call.schoolId() + " (not paid out)");
        }
        return result(1, "提现申请已提交");
    }
}
