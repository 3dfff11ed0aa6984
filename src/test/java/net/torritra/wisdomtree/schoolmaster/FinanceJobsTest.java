/*
 * Drives the app's finance screens end to end under Robolectric. Each test logs in, opens a 园务
 * entry through the board's search, taps through the screens, and checks both what they show and
 * what the test server's store holds afterwards. Screens live on a stack of activity controllers:
 * go() builds whatever activity was started last and pushes it, back() pops and destroys the top
 * one and resumes the one under it, and closeScreens() empties the stack after every test. Lists
 * are read through row, position and shownRow, which poll with waitFor because the screens load
 * their data asynchronously. Tests that need another account state edit the stored account row
 * before opening 收费管理.
 */
package net.torritra.wisdomtree.schoolmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;
import net.torritra.wisdomtree.schoolmaster.act.SHBankOpenAccountAct;
import net.torritra.wisdomtree.schoolmaster.act.SMWebViewAct;
import net.torritra.wisdomtree.schoolmaster.act.PaytuitionHomeAct;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.act.ZfbPaytuitionHomeAct;
import net.torritra.wisdomtree.server.JobTestBase;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The finance area's jobs (tuition, balance and withdrawal, keyword monitoring, ventilation, web
 * pages) from the main screen against the stand-in backend, tapped as a finger does (tap(View)); the
 * 园务 menu entries are found through the board's search.
 */
public class FinanceJobsTest extends JobTestBase {

    /** The screens opened from the main screen, top first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Waits for the next screen, creates it and stops the one under it, as the system does. */
    private Activity go() {
        Intent[] started = new Intent[1];
        // A one-element array carries the intent out of the lambda. waitFor polls until the
        // application has a started intent that has not been handled yet, and
        // getNextStartedActivity consumes it, so each call handles exactly one start.
        waitFor("a screen to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Pausing and stopping the current top before building the next screen follows the
        // system's order, so code in onPause, onStop and onRestart runs as it would on a device.
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        try {
            // The activity class comes from the intent's component name and is built with that
            // same intent, so its extras reach the screen; setup() takes it through create, start
            // and resume.
            screens.push(Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class), started[0]).setup());
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test here instead of being skipped
            // silently.
            throw new AssertionError(e);
        }
        settle(200);
        // Returns the newly pushed screen, not the one that started it.
        return screens.peek().get();
    }

    /** The back key: the top screen closes and the one under it comes back. */
    private void back() {
        // Only ever closes the screen that go() pushed last. finish() comes first so isFinishing()
        // already reads true while the controller runs pause, stop and destroy.
        ActivityController<? extends Activity> top = screens.pop();
        top.get().finish();
        top.pause().stop().destroy();
        if (!screens.isEmpty()) {
            // The uncovered screen is restarted and resumed. Checks such as the home's arrears
            // total after back() rely on the screen reloading its figures at this point.
            screens.peek().restart().resume();
        }
        settle(200);
    }

    /**
     * Runs after each test so no pushed screen outlives it. The tests also call it midway to get
     * back to the main screen before opening 收费管理 again under a changed account state.
     */
    @After
    public void closeScreens() {
        while (!screens.isEmpty()) {
            back();
        }
    }

    /**
     * Logs in as the account every test uses and returns the main screen, which is not on the
     * screens stack.
     */
    private static Activity main() {
        return login("13800138000", "abc123");
    }

    /** Opens the 园务 menu item with this title on the main screen, through the board's search. */
    private Activity menu(Activity main, String title) {
        // The search icon appears only once the main screen's 园务 board has loaded, so the tap
        // waits for it.
        waitFor("the 园务 menu", () -> main.findViewById(R.id.iv_search) != null);
        tap(main.findViewById(R.id.iv_search));
        Activity search = go();
        AdapterView<?> found = search.findViewById(R.id.gv);
        // the search filters the menu it has: it may still be on its way when the screen opens
        waitFor("the menu", () -> found.getCount() > 0);
        ((TextView) search.findViewById(R.id.et_search)).setText(title);
        // Requires exactly one filtered entry, already drawn as a row and showing the title, so
        // the tap below cannot land on another entry.
        waitFor(title, () -> found.getCount() == 1 && found.getChildCount() == 1 && rowHas(found.getChildAt(0), title));
        tap(found.getChildAt(0));
        return go();
    }

    /**
     * Waits for the list row (as its adapter draws it, header rows included) that shows the text and
     * returns its list position, shown or not.
     */
    private static int row(Activity screen, int listId, String text) {
        // -1 is position()'s not-found value; the array carries the found position out of the
        // lambda.
        int[] found = {-1};
        waitFor("a row with " + text, () -> (found[0] = position(screen, listId, text)) >= 0);
        return found[0];
    }

    /** The list position of the row that shows the text now, or -1. */
    private static int position(Activity screen, int listId, String text) {
        // The list's own adapter is used, so positions count header rows the same way setSelection
        // and getFirstVisiblePosition do.
        ListView list = (ListView) screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew through getView with no recycled view. Rows scrolled out of
            // sight are therefore found too, but the views checked are detached copies, not the
            // list's children.
            if (rowHas(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row the list shows with the text (its own child, not a copy), scrolled into the list as a finger would. */
    private static View shownRow(Activity screen, int listId, String text) {
        ListView list = (ListView) screen.findViewById(listId);
        int position = row(screen, listId, text);
        // Scrolls only when the row lies outside the drawn range. For example, position 12 with
        // rows 4 to 10 drawn brings row 12 to the top.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        View[] shown = {null};
        // The child index is the position less the first drawn position: after that scroll,
        // position 12 with first visible 12 gives child 0. The wait also covers the layout pass
        // after setSelection, and the text check rejects a child still showing other data.
        waitFor("the row with " + text + " shown", () -> (shown[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null
                && rowHas(shown[0], text));
        return shown[0];
    }

    /** Taps that row. */
    private static void tapRow(Activity screen, int listId, String text) {
        tap(shownRow(screen, listId, text));
    }

    private static boolean rowHas(View view, String text) {
        // Matches by containment, so a part of a post's text, such as 退费吗, finds the whole post.
        return descendant(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /** The view or its first descendant that passes the test, or null. */
    private static View descendant(View view, Predicate<View> test) {
        // Searches depth first in child order, testing the view itself first. The loop guard
        // rechecks instanceof on each pass, so a leaf view skips the loop and yields null.
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = descendant(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses 确定 on the confirm dialog that is showing. */
    private static void confirm() {
        // Looks only at the most recent dialog, so each call expects the confirm dialog to be the
        // last one shown.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_or_no_ok));
    }

    private JsonObject row(String table, String field, Object value) {
        // Reads one row of the server's store by a single field. The tests take null to mean there
        // is no such row, as after a bill is deleted.
        return server.store().find(table, field, value);
    }

    @Test
    public void tuitionHomeListsAndTheHeadRemindsAndMarksABillPaidOffline() {
        // Under the default account state, 收費管理 opens ZfbPaytuitionHomeAct; other states open
        // other screens, as the later tests show.
        Activity home = menu(main(), "收费管理");
        assertTrue(home instanceof ZfbPaytuitionHomeAct);
        // 1200 paid online today less 200 withdrawn; 1200 + 1200 + 450 unpaid
        waitForText(home, "1,000.00元");
        waitForText(home, "欠费 2,850.00");
        // bills issued: the statements take the place of the approved account's panel
        assertNull(findText(home, "收费账户已开通"));

        tap(home, "交费列表");
        Activity bills = go();
        assertNull(findText(bills, "确定"));
        // a bill row names its figures: 应收, 线上, 线下 and, while a bill is unpaid, 未缴费
        View board = shownRow(bills, R.id.listView, "春季伙食费");
        for (String word : new String[] {"应收", "线上", "线下", "未缴费"}) {
            assertNotNull(word, findText(board, word));
        }
        // the title's search finds a bill by a child's name (赵可可's is 春季伙食费), and says when none is found
        tap(bills.findViewById(com.torvetia.alioss.R.id.btn_right));
        Activity search = go();
        // a user's typing outlasts the half second after which the screen raises the keyboard (on a timer thread)
        sleep(600);
        ListView found = (ListView) search.findViewById(R.id.listView);
        search(search, "赵可可");
        // isShown keeps the wait from matching rows while the results list is still hidden. The
        // results must hold the searched child's 春季伙食费 and, as the next line checks, no 春季保育费
        // bill.
        waitFor("赵可可's bill", () -> found.isShown() && position(search, R.id.listView, "春季伙食费") >= 0);
        assertEquals(-1, position(search, R.id.listView, "春季保育费"));
        // The tapped view must be the results list's own attached child, found by descent with a
        // parent check, because a detached copy from position() would not dispatch the click.
        tap(descendant(found, v -> v.getParent() == found && rowHas(v, "春季伙食费")));
        // The bill opened from the result lists the searched child; row() is used here only to
        // wait.
        row(go(), R.id.listView, "赵可可");
        back();
        // A second search on the same screen, after coming back from the bill, shows the empty
        // note.
        search(search, "孙甜甜");
        waitForText(search, "暂无搜索结果");
        back();
        // the title's class popup: 全部班级, then the school's classes; 大一班 keeps its children's bills
        tap(bills.findViewById(com.torvetia.alioss.R.id.tv_title));
        // The class chooser is a PopupWindow, so it is read through Robolectric's latest popup
        // rather than the screen's views.
        waitFor("the class popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_options);
        // Item 0 is 全部班级, so the school's first class sits at adapter index 1.
        assertEquals("大一班", ((CircleInfoResult.CircleInfo) classes.getAdapter().getItem(1)).name);
        waitFor("the popup's rows", () -> classes.getChildCount() > 1);
        // Converts adapter index 1 into a child index in case the popup's list has scrolled.
        tap(classes.getChildAt(1 - classes.getFirstVisiblePosition()));
        // 春季伙食费 disappearing shows the class filter took effect before the next tap.
        waitFor("the class's bills", () -> position(bills, R.id.listView, "春季伙食费") < 0);
        tapRow(bills, R.id.listView, "春季保育费");
        Activity charge = go();
        // the charge's header: each figure beside its word; its title's search finds a child's bill
        waitFor("the header", () -> findText(charge, "应收(3人)") != null);
        // The label and the amount must share one parent layout: 3,600.00元 owed for three
        // children.
        assertTrue(findText(charge, "应收(3人)").getParent() == findText(charge, "3,600.00元").getParent());
        assertNull(findText(charge, "确定"));
        tap(charge.findViewById(R.id.btn_right));
        Activity chargeSearch = go();
        sleep(600);
        // On this screen, typing alone filters the list, with no search key pressed.
        type(chargeSearch, R.id.et_search, "李朵朵");
        waitFor("李朵朵's bill alone", () -> position(chargeSearch, R.id.listView, "李朵朵") >= 0
                && position(chargeSearch, R.id.listView, "张小明") < 0);
        assertNull(findText(chargeSearch, "暂无搜索结果"));
        type(chargeSearch, R.id.et_search, "张三丰");
        waitForText(chargeSearch, "暂无搜索结果");
        back();
        tapRow(charge, R.id.listView, "张小明");
        Activity paidBill = go();
        // A paid bill's detail names the paying parent and the online pay mode.
        row(paidBill, R.id.tuition_detail_list, "张小明家长");
        row(paidBill, R.id.tuition_detail_list, "线上缴费");
        // Closes the paid bill, then the charge, then the bill list, leaving the fee home on top.
        back();
        back();
        back();

        tap(home, "欠费列表");
        Activity arrears = go();
        // Three unpaid bills make up the 2,850.00 shown on the home.
        row(arrears, R.id.listView, "欠费人数3人");
        tapRow(arrears, R.id.listView, "李朵朵");
        Activity bill = go();
        row(bill, R.id.tuition_detail_list, "李朵朵家长");
        // The reminder needs confirming. Afterwards the reminder button is disabled, and stored
        // bill F602 carries a warnTime.
        tap(bill, "催缴");
        confirm();
        waitFor("催费成功", () -> "催费成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bill.findViewById(R.id.btn_detail_tuition).isEnabled());
        assertTrue(row("tuition_bills", "feeId", "F602").has("warnTime"));

        tap(bill, "线下缴费");
        confirm();
        row(bill, R.id.tuition_detail_list, "线下缴费");
        // The offline payment is stored against F602 with payMode 2, the value this screen's 线下缴费
        // produces.
        assertEquals(2, row("tuition_payments", "feeId", "F602").get("payMode").getAsInt());
        back();
        // Back on the arrears list, the count falls from 3 to 2.
        row(arrears, R.id.listView, "欠费人数2人");
        back();
        // The home's arrears fall by the bill just paid: 2,850.00 − 1,200.00 = 1,650.00.
        waitForText(home, "欠费 1,650.00");
    }

    /** Types the keyword into the search screen's box and presses the keyboard's search key. */
    private static void search(Activity screen, String keyword) {
        // onEditorAction with IME_ACTION_SEARCH is what the keyboard's search key sends to the
        // box's editor action listener.
        type(screen, R.id.et_search, keyword);
        ((TextView) screen.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Types the keyword into the one-line search box, whose keyboard offers the search key, and presses it (the Enter key it sends). */
    private static void searchKey(Activity screen, String keyword) {
        TextView box = screen.findViewById(R.id.et_search);
        EditorInfo keyboard = new EditorInfo();
        box.onCreateInputConnection(keyboard);
        // The mask keeps the action bits and the no-enter flag. The result equals
        // IME_ACTION_SEARCH only when the box asks for the search action and does not stop Enter
        // from triggering it, which is what lets the Enter key below act as search.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, keyboard.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
        box.setText(keyword);
        // Sends a full down-up pair, as a keyboard sends it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps a throttled button (ClickThrottle reads the real clock) and waits for the toast. */
    private static void tapForToast(Activity screen, int id, String toast) {
        // Waiting a little over a second of real time keeps this tap clear of the throttle after
        // any earlier tap. The bare taps elsewhere are preceded by the same wait.
        sleep(1100);
        tap(screen.findViewById(id));
        // Compares the latest toast's whole text with the expected one.
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void sleep(long millis) {
        try {
            // A real sleep, not Robolectric's clock, because the throttle and the search screen's
            // keyboard timer run on real time.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void accountState(int financeType, int isOpenPwd, int status) {
        // Sets school 1001's account row. Every caller then reopens 收费管理, and the screen that
        // opens follows these three values: (1,1,0) gives PaytuitionHomeAct, (1,0,3) the opened
        // old home, and (1,0,0) and (3,0,6) the opening offers.
        JsonObject account = row("finance_accounts", "school_id", 1001);
        account.addProperty("financeType", financeType);
        account.addProperty("isOpenPwd", isOpenPwd);
        account.addProperty("status", status);
    }

    /** Waits until the old flow's home has its figures (its loading dialog gone). */
    private static Activity loaded(Activity home) {
        // The old home shows a fragment tagged "Loading" while it fetches; once that fragment is
        // gone, the figures are in.
        waitFor("the home's figures", () -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("Loading") == null);
        return home;
    }

    /** From the old flow's home: 设置 → 财务密码 (SafeSettingFrg). */
    private Activity safeSetting(Activity home) {
        // Two screens open in turn: the settings list, then the finance password screen.
        tap(loaded(home).findViewById(R.id.btn_right));
        tap(go(), "财务密码");
        return go();
    }

    @Test
    public void theFinancePasswordIsSetAndChangedAndTheGateChecksIt() {
        Activity main = main();
        // the old flow with the password on but the account not yet approved: its home opens
        accountState(1, 1, 0);
        // PaytuitionHomeAct is the old flow's home.
        assertTrue(menu(main, "收费管理") instanceof PaytuitionHomeAct);
        // Returns to the main screen so the next menu() opens 收费管理 under the new state.
        closeScreens();

        // opened, the old flow's home names 缴费记录's figures and its entries are in reach
        accountState(1, 0, 3);
        Activity old = loaded(menu(main, "收费管理"));
        for (String word : new String[] {"今日在线收费", "本月在线收费", "今日线下收费", "本月线下收费"}) {
            assertNotNull(word, findText(old, word));
        }
        // The arrears entry opens the same arrears list as the newer home, with three unpaid.
        tap(old.findViewById(R.id.ll_no_pay_list));
        row(go(), R.id.listView, "欠费人数3人");
        back();
        // 缴费记录 lists the stored payments, online and offline
        tap(old.findViewById(R.id.ll_pay_record));
        Activity records = go();
        row(records, R.id.listView, "张小明");
        row(records, R.id.listView, "赵可可");
        assertNull(findText(records, "暂无缴费记录"));
        // paid rows offer no reminder
        assertNull(findText(records, "催缴"));
        assertNull(findText(records, "已催缴"));
        // its one-line box finds a child with the keyboard's search key
        searchKey(records, "赵可可");
        waitFor("赵可可's payment alone", () -> position(records, R.id.listView, "张小明") < 0);
        row(records, R.id.listView, "赵可可");
        back();
        // With the password off, the switch opens the screen that turns it on, checked by an SMS
        // code.
        tap(safeSetting(old).findViewById(R.id.iv_check_password));
        Activity open = go();
        tap(open.findViewById(R.id.btn_obtain_code));
        // The code is read from the server's store once the request reaches it, as a user would
        // read it from the phone's messages.
        waitFor("the code", () -> server.store().code("13800138000") != null);
        type(open, R.id.et_old_pwd, server.store().code("13800138000"));
        type(open, R.id.et_new_pwd, "fin789");
        type(open, R.id.et_confirm_pwd, "fin789");
        // Committing turns the password on, so the next entry to 收费管理 goes through the gate.
        tapForToast(open, R.id.rl_commit, "财务密码已开启");
        closeScreens();

        Activity gate = menu(main, "收费管理");
        // The gate screen now comes before the old home.
        assertTrue(gate instanceof EnterPaytuitionAct);
        assertTrue(findText(gate, "进入").getParent() == gate.findViewById(R.id.rl_enter));
        // Tries an empty password, then a wrong one, then the one just set; each tapForToast waits
        // out the throttle.
        tapForToast(gate, R.id.rl_enter, "密码不能为空");
        type(gate, R.id.et_pwd, "fin123");
        tapForToast(gate, R.id.rl_enter, "登录失败");
        type(gate, R.id.et_pwd, "fin789");
        tapForToast(gate, R.id.rl_enter, "登录成功");
        // A successful entry opens the old home. From its settings, the change-password screen
        // takes the current password and the new one twice.
        tap(safeSetting(go()).findViewById(R.id.ll_update_password));
        Activity update = go();
        type(update, R.id.et_old_pwd, "fin789");
        type(update, R.id.et_new_pwd, "fin456");
        type(update, R.id.et_confirm_pwd, "fin456");
        tapForToast(update, R.id.rl_commit, "密码修改成功");
        closeScreens();

        // Reentering shows the changed password is stored: the new one gets through.
        gate = menu(main, "收费管理");
        type(gate, R.id.et_pwd, "fin456");
        tapForToast(gate, R.id.rl_enter, "登录成功");
    }

    @Test
    public void aWithdrawalIsStoredAsSubmittedAndShowsInTheBalanceRecords() {
        Activity home = menu(main(), "收费管理");
        // 1,000.00元 is the balance available to withdraw.
        waitForText(home, "1,000.00元");
        tap(home, "账户余额");
        Activity balance = go();
        // The existing withdrawal W1001 is listed in the balance records.
        row(balance, R.id.lv_extract_record, "W1001");
        for (String word : new String[] {"账户余额", "不可用余额", "已提现"}) {
            assertNotNull(word, findText(balance, word));
        }
        tap(balance, "提现");
        Activity withdraw = go();
        waitFor("the bank card", () -> texts(withdraw).contains("招商银行"));
        assertEquals("获取验证码", ((TextView) withdraw.findViewById(R.id.btn_get_code)).getText().toString());
        // The code is requested once, and all three attempts below reuse it.
        tapForToast(withdraw, R.id.btn_get_code, withdraw.getString(net.torritra.wisdomtree.core.R.string.code_sent_success));
        String code = server.store().code("13800138000");

        type(withdraw, R.id.ed_extract_password, "111111");
        type(withdraw, R.id.ed_sms_code, code);
        type(withdraw, R.id.ed_extract_money, "300");
        // A wrong withdrawal password is refused before the amount matters.
        tapForToast(withdraw, R.id.btn_confirm_extract, "提现密码错误");
        type(withdraw, R.id.ed_extract_password, "135790");
        // 1000.01 exceeds the 1,000.00 available by one cent and is refused.
        type(withdraw, R.id.ed_extract_money, "1000.01");
        tapForToast(withdraw, R.id.btn_confirm_extract, "提现金额超过可用余额");
        type(withdraw, R.id.ed_extract_money, "300");
        // This is a bare tap after waiting out the throttle, because success shows a dialog, not a
        // toast.
        sleep(1100);
        tap(withdraw.findViewById(R.id.btn_confirm_extract));
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        // Index 1: the new withdrawal is stored after the existing one at index 0, with the 300
        // entered and cashedStatus 1.
        JsonObject stored = server.store().rows("finance_withdrawals").get(1);
        assertEquals(300.0, stored.get("money").getAsDouble(), 0.001);
        assertEquals(1, stored.get("cashedStatus").getAsInt());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        back();
        // After returning, the balance records read 1,000.00 − 300 = 700.00 and list the new
        // withdrawal's serial.
        row(balance, R.id.lv_extract_record, "700.00");
        row(balance, R.id.lv_extract_record, stored.get("serial").getAsString());
    }

    @Test
    public void theWithdrawPasswordIsSetAfterTheHolderCheckAndHoldsForTheNextWithdrawal() {
        Activity home = menu(main(), "收费管理");
        tap(home.findViewById(R.id.ll_account_balance));
        tap(go().findViewById(R.id.btn_extract_money));
        Activity withdraw = go();
        waitFor("the bank card", () -> texts(withdraw).contains("招商银行"));
        // The password button leads first to a holder check: ID number, bank card, phone and SMS
        // code.
        tap(withdraw.findViewById(R.id.btn_deal_password));
        Activity holder = go();
        type(holder, R.id.ed_extract_id, "330102198001011234");
        type(holder, R.id.ed_bank_no, "6225880112345678");
        type(holder, R.id.ed_phone_num, "13800138000");
        tapForToast(holder, R.id.btn_get_code, holder.getString(net.torritra.wisdomtree.core.R.string.code_sent_success));
        type(holder, R.id.ed_sms_code, server.store().code("13800138000"));
        tap(holder.findViewById(R.id.btn_next));
        Activity psd = go();
        // The password screen has two fragment steps, entry and confirmation, shown one at a time.
        // Each pass finds the visible step, types the same six digits and presses its action
        // button.
        for (int step = 0; step < 2; step++) {
            View shown = shownPsdFrag(psd);
            ((EditText) descendant(shown.findViewById(R.id.et_psd_input), v -> v instanceof EditText)).setText("246810");
            tap(shown.findViewById(R.id.btn_psd_action));
            settle(200);
        }
        // The stored password changes only after both steps hold the same value.
        waitFor("the stored password", () -> "246810".equals(row("finance_accounts", "school_id", 1001).get("withdraw_password").getAsString()));
        // Finishing opens a withdraw screen again. It accepts the new password, and a second row
        // in finance_withdrawals shows the withdrawal was stored.
        Activity again = go();
        waitFor("the bank card", () -> texts(again).contains("招商银行"));
        tapForToast(again, R.id.btn_get_code, again.getString(net.torritra.wisdomtree.core.R.string.code_sent_success));
        type(again, R.id.ed_extract_password, "246810");
        type(again, R.id.ed_sms_code, server.store().code("13800138000"));
        type(again, R.id.ed_extract_money, "100");
        sleep(1100);
        tap(again.findViewById(R.id.btn_confirm_extract));
        waitFor("the stored withdrawal", () -> server.store().rows("finance_withdrawals").size() == 2);
    }

    private static View shownPsdFrag(Activity psd) {
        for (Fragment f : ((FragmentActivity) psd).getSupportFragmentManager().getFragments()) {
            // Null entries are skipped. The first fragment that is not hidden and has a view is
            // the step on screen.
            if (f != null && !f.isHidden() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no password step shown");
    }

    private static void pullDown(Activity screen, int id) {
        ((PullToRefreshView) screen.findViewById(id)).headerRefreshing();
    }

    @Test
    public void aDeletedBillLeavesTheArrearsAndThePayRecordsListTodaysPayments() {
        Activity home = menu(main(), "收费管理");
        waitForText(home, "欠费 2,850.00");
        // 今日线下收费 opens today's payment records, which include the searched child's payment.
        tap(home, "今日线下收费");
        Activity records = go();
        row(records, R.id.listView, "赵可可");
        assertNull(findText(records, "暂无缴费记录"));
        tap(records.findViewById(R.id.btn_right));
        Activity found = go();
        sleep(600);    // the typing outlasts the keyboard's timer, as in 账单明细's search
        // Finds the child through the keyboard's search key, as on the old flow's records.
        searchKey(found, "赵可可");
        row(found, R.id.listView, "赵可可");
        back();
        back();

        tap(home.findViewById(R.id.ll_no_pay_list));
        Activity arrears = go();
        tapRow(arrears, R.id.listView, "钱多多");
        Activity bill = go();
        row(bill, R.id.tuition_detail_list, "钱多多家长");
        // Deleting needs confirming. The detail then closes itself, and bill F605 leaves the
        // store.
        tap(bill.findViewById(R.id.btn_detail_delete));
        confirm();
        waitFor("the screen to close", bill::isFinishing);
        assertNull(row("tuition_bills", "feeId", "F605"));
        back();
        // The arrears count falls from 3 to 2 once the deleted bill is gone.
        row(arrears, R.id.listView, "欠费人数2人");

        // 全部催缴 reminds every unpaid bill: a row then reads 已催缴 in place of its 催缴
        tap(arrears, "全部催缴");
        confirm();
        waitFor("催费成功", () -> "催费成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row changes after the toast, so the wait is on the row itself.
        waitFor("the reminded row", () -> findText(shownRow(arrears, R.id.listView, "王乐乐"), "已催缴") != null);
        assertNull(findText(shownRow(arrears, R.id.listView, "王乐乐"), "催缴"));

        // with no bill issued the home offers no statement and shows the approved account's panel
        JsonArray issued = server.store().table("tuition_bills");
        // Removing index 0 until the array is empty clears the stored table in place.
        while (issued.size() > 0) {
            issued.remove(0);
        }
        // Closing the arrears list resumes the home, which reloads and, finding no bills, shows
        // the account panel.
        back();
        waitForText(home, "收费账户已开通");
    }

    @Test
    public void anUnopenedAccountPicksItsAccountTypeAndGoesOnToTheFirstStep() {
        // This state makes the fee home offer 立即开通.
        accountState(3, 0, 6);
        tap(menu(main(), "收费管理"), "立即开通");
        Activity choose = go();
        // the school signed as public before: 对公 is ticked until 对私 is picked
        tap(choose, "开通对私账户");
        // After picking, the private option's image is the ticked icon.
        assertEquals(R.drawable.icon_member_choose, shadowOf(((ImageView) choose.findViewById(R.id.iv_private_account)).getDrawable()).getCreatedFromResId());
        tap(choose, "提交");
        // Submitting before agreeing starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        tap(choose, "我已阅读并同意");
        // Waits out the throttle before the second submit.
        sleep(1100);
        tap(choose, "提交");
        // The first opening step asks for the receiving bank card number.
        assertNotNull(go().findViewById(R.id.et_receivables_bank_card_number));
    }

    @Test
    public void keywordMonitoringFlagsThePostsThatHoldAStoredKeyword() {
        Activity monitor = menu(main(), "动态监控");
        // The header lists the stored keywords, and both posts holding one of them are listed.
        waitForText(monitor, "受伤,退费");
        row(monitor, R.id.lv_time, "孩子今天在滑梯上受伤了，老师没有告诉我们");
        row(monitor, R.id.lv_time, "请问伙食费可以退费吗？孩子下周请假");

        tap(monitor.findViewById(R.id.maping_keyword));
        Activity words = go();
        row(words, R.id.lv_keyword, "退费");
        type(words, R.id.et_keyword, "手");
        // A one-character keyword is refused with the add_limit message.
        tapForToast(words, R.id.btn_add, words.getString(net.torritra.wisdomtree.core.R.string.add_limit));
        type(words, R.id.et_keyword, "手工");
        sleep(1100);
        tap(words.findViewById(R.id.btn_add));
        row(words, R.id.lv_keyword, "手工");
        // The added keyword is in the store before the success dialog is dismissed.
        assertNotNull(server.store().find("monitor_keywords", "keywords", "手工"));
        waitFor("关键词添加成功", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Deletes 受伤 through its row's delete button, then confirms.
        tap(shownRow(words, R.id.lv_keyword, "受伤").findViewById(R.id.btn_delete));
        confirm();
        waitFor("the keyword gone", () -> server.store().find("monitor_keywords", "keywords", "受伤") == null);
        back();

        // Back on the monitor, the header shows the changed keyword set.
        waitForText(monitor, "退费,手工");
        pullDown(monitor, R.id.main_pull_refresh_view);
        row(monitor, R.id.lv_time, "今天的手工课很有意思，谢谢老师");
        // After the refresh, the post holding only 受伤 is no longer flagged.
        assertEquals(-1, position(monitor, R.id.lv_time, "孩子今天在滑梯上受伤了，老师没有告诉我们"));
        // pulling up finds no older post: the rows stay, with no empty note over them
        ((PullToRefreshView) monitor.findViewById(R.id.main_pull_refresh_view)).loadMore();
        // The footer's progress bar hiding marks the load-more answer.
        waitFor("the pull up's answer", () -> !monitor.findViewById(R.id.xlistview_footer_progressbar).isShown());
        assertFalse(monitor.findViewById(com.torritra.wangyilibrary.R.id.no_content_show).isShown());
        // the row's more icon offers 取消屏蔽, which takes the post off the list
        ViewGroup more = shownRow(monitor, R.id.lv_time, "退费吗").findViewById(R.id.rl_down);
        // The more icon must have its image set.
        assertNotNull(((ImageView) more.getChildAt(0)).getDrawable());
        tap(more);
        waitFor("the more menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        waitFor("the menu's rows", () -> actions.getChildCount() > 0);
        // The first action is 取消屏蔽.
        tap(actions.getChildAt(0));
        waitFor("the post off the list", () -> position(monitor, R.id.lv_time, "退费吗") < 0);
        tapRow(monitor, R.id.lv_time, "今天的手工课很有意思，谢谢老师");
        // Tapping a post opens its detail, which lists the post.
        row(go(), R.id.listView, "今天的手工课很有意思，谢谢老师");
        back();

        // deleted by its author after the list was shown: the detail says so, and its 确定 closes it
        server.store().delete("circle_articles", "article_id", "6102");
        tapRow(monitor, R.id.lv_time, "今天的手工课很有意思，谢谢老师");
        Activity gone = go();
        waitFor("动态已删除", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "动态已删除") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the notice finishes the detail screen.
        assertTrue(gone.isFinishing());
    }

    @Test
    public void ventilationMachinesByClassAndPositionAndAnEditedPositionIsStored() {
        Activity machines = menu(main(), "新风系统");
        // The first tab groups machines by class and lists hardware numbers.
        row(machines, R.id.list_view, "大一班");
        row(machines, R.id.list_view, "硬件号：XF-002");
        // The second tab groups them by install position.
        tap(machines.findViewById(R.id.tv_tab2));
        tapRow(machines, R.id.list_view, "多功能厅");
        Activity detail = go();
        // Waits for a reading to arrive before checking the labels.
        waitFor("the readings", () -> texts(detail).contains("22.8"));
        for (String word : new String[] {"PM2.5", "空气质量", "温度（℃）", "二氧化碳（ppm）", "湿度（%）"}) {
            assertNotNull(word, findText(detail, word));
        }
        assertNull(findText(detail, "确定"));
        tap(detail.findViewById(R.id.btn_right_btn));
        Activity edit = go();
        // 选择班级 opens a class list; back() returns to the edit.
        tap(edit, "选择班级");
        row(go(), R.id.list_view, "大一班");
        back();
        // A single space is refused as empty, so the position is trimmed before the check.
        type(edit, R.id.et_install_position, " ");
        tapForToast(edit, R.id.btn_save, "安装位置不能为空");
        type(edit, R.id.et_install_position, "午睡室");
        sleep(1100);
        tap(edit.findViewById(R.id.btn_save));
        waitFor("the edit to close", edit::isFinishing);
        // The new position is stored on the machine with alias XF-003.
        assertEquals("午睡室", row("ventilation_machines", "alias", "XF-003").get("installPosition").getAsString());
        // The edit finished itself but is still on the screens stack, so this back() pops it and
        // the next one closes the detail.
        back();
        back();
        row(machines, R.id.list_view, "午睡室");

        // a refresh that finds no machines leaves no old rows
        server.store().table("ventilation_machines").remove(2);
        // The refresh after the removal must not keep the 午睡室 row from before.
        pullDown(machines, R.id.pull_to_refresh);
        waitFor("the old row gone", () -> position(machines, R.id.list_view, "午睡室") < 0);
    }

    /** The page the stand-in serves at the address, as text. */
    private static String fetch(String url) throws Exception {
        // Fetches with the JVM's own URL client, so this checks what the server serves, not the
        // WebView; the stream closes with the try.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The page address the screen was opened with, once its WebView has loaded it (page hooks call javascript: after). */
    private static String loadedUrl(Activity web) {
        // The address comes from the screen's intent extras under web_url, so this returns what
        // the app was told to open.
        String url = net.torritra.wisdomtree.core.bean.BundleParamsBean.getParamsBean(web.getIntent().getExtras()).getStrParam("web_url");
        // the page view wraps the system WebView
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web_view_detail)).getView();
        // The page counts as loaded when the WebView's original or last loaded URL equals the
        // address, or when the last load is a javascript: call, which the page hooks make after
        // loading and which hides the page address.
        waitFor("the page loaded", () -> url.equals(view.getOriginalUrl()) || url.equals(shadowOf(view).getLastLoadedUrl())
                || String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:"));
        return url;
    }

    @Test
    public void webPagesOpenTheAddressesTheStandInHandsOutAndItServesThem() throws Exception {
        Activity main = main();
        // Opens the discover tab.
        tap(main.findViewById(R.id.rb_main_discover));
        // the tab's guide, shown once over it, closes with its 我知道了
        waitFor("the guide", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        tap(main, "园长课堂");
        Activity course = go();
        assertNull(findText(course, "确定"));
        // Page addresses are built on the server's base URL.
        assertEquals(server.baseUrl() + "page/president_class", loadedUrl(course));
        // Each page is also fetched directly, to check the server serves it with its title.
        assertTrue(fetch(loadedUrl(course)).contains("<title>园长课堂</title>"));
        back();
        tap(main.findViewById(R.id.rb_main_work));

        Activity home = menu(main, "收费管理");
        // The fee home's right title button opens the about page.
        tap(home.findViewById(R.id.btn_right_btn));
        Activity about = go();
        waitForText(about, "关于收费");
        assertEquals(server.baseUrl() + "page/charges_protocol", loadedUrl(about));
        assertTrue(fetch(loadedUrl(about)).contains("<title>关于收费</title>"));
        closeScreens();

        // the old flow, not opened: the introduction, its agreement page, and the JD opening page
        accountState(1, 0, 0);
        // The old flow's home offers 立即开通 when the account is not opened.
        tap(loaded(menu(main, "收费管理")), "立即开通");
        Activity intro = go();
        tap(intro, "《星苗服务协议》");
        Activity agreement = go();
        waitForText(agreement, "星苗服务协议");
        assertTrue(fetch(loadedUrl(agreement)).contains("<title>服务协议</title>"));
        back();
        // Waits out the throttle before 申请开通.
        sleep(1100);
        tap(intro, "申请开通");
        Activity choose = go();
        // Picking rl_jd and pressing next opens SMWebViewAct at the registerUrl address with query
        // parameters.
        tap(choose.findViewById(R.id.rl_jd));
        sleep(1100);
        tap(choose.findViewById(R.id.btn_next));
        Activity jd = go();
        assertTrue(jd instanceof SMWebViewAct);
        assertTrue(loadedUrl(jd).startsWith(server.baseUrl() + "v1/family/finance/jd/registerUrl?"));
        // The server's page at that address says 暂未开通.
        assertTrue(fetch(loadedUrl(jd)).contains("暂未开通"));
        back();
        // The other option, rl_sh, opens the bank account screen, whose 《服务合同》 link opens
        // page/sh_protocol.
        tap(choose.findViewById(R.id.rl_sh));
        sleep(1100);
        tap(choose.findViewById(R.id.btn_next));
        Activity bank = go();
        assertTrue(bank instanceof SHBankOpenAccountAct);
        tap(bank, "《服务合同》");
        assertEquals(server.baseUrl() + "page/sh_protocol", loadedUrl(go()));
    }
}
