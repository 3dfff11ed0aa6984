/*
 * Robolectric tests that drive the school-management screens from the menu through to the test
 * server's store: each test logs in with menu(), moves from screen to screen with the base class's
 * tap, wait and next helpers, and then checks both what the screens show and the rows the server
 * stored. The private helpers search view trees by exact text and then climb from a matched text
 * up to the row, grid cell or clickable parent that handles the tap. They poll for dialogs, toasts
 * and list contents instead of assuming fixed timings. Calendar steps check whether yesterday
 * falls in the previous month, so they also work on the first day of a month.
 */
package net.torritra.wisdomtree.schoolmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torritra.wisdomtreebroomall.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.torritra.utils.DateUtils;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.master.ChildrenAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.attendance.master.TeacherPunchedInMasterActivity;
import net.torritra.wisdomtree.core.attendance.teacher.ChildrenAttendanceInTeacherActivity;
import net.torritra.wisdomtree.schoolmaster.act.AddIDAct;
import net.torritra.wisdomtree.schoolmaster.act.ChildInfoAct;
import net.torritra.wisdomtree.schoolmaster.act.MTorMInfoAct;
import net.torritra.wisdomtree.server.JobTestBase;
import net.torritra.wisdomtree.server.Router;

import net.torritra.wisdomtree.net.security.CacheUtils;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The school jobs (attendance, contacts, recipes) from the 园务 menu against the stand-in backend. */
public class SchoolJobsTest extends JobTestBase {

    // ---- helpers ----

    /** Logs in and opens the 园务 menu item with this title; returns the screen it opens. */
    private static Activity menu(String title) {
        // the recipe page's add guide (an endless arrow animation) was seen before
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "click_add", true);
        // The cache flag is written before openMenu runs. The fixed phone and password are the
        // account every test here logs in with, directly or through contacts().
        return openMenu(login("13800138000", "abc123"), title);
    }

    /** 通讯录, its first-visit hint tapped away. */
    private static Activity contacts() {
        Activity contacts = menu("通讯录");
        // The hint is a dialog that shows some time after the screen opens, so the test waits
        // until it is showing before looking for its button inside it.
        waitFor("the hint", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        return contacts;
    }

    /**
     * Depth-first search for the first visible view whose whole text equals the given text. It
     * returns null if nothing matches. A subtree whose root is not VISIBLE is skipped entirely, so
     * text under a hidden parent is never found.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match counts, unlike shows(), which matches a substring. EditText is a
        // TextView, so an input field is found by what it currently holds.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing the text, as its list would. */
    private static void tapRow(Activity activity, String text) {
        // shows() runs first because it scrolls the lists until the text is laid out. A row that
        // was never bound has no view to climb from.
        shows(activity, text);
        tapRow(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown row with the text in a list under root (a screen's or a dialog's). */
    private static void tapRow(View root, String text) {
        View row = findText(root, text);
        assertNotNull("no row " + text, row);
        // Climbs from the text to the direct child of the AdapterView, which is the row view
        // itself. The text must sit inside some AdapterView's row, or the climb runs past the
        // window's views.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        tap(row);
    }

    /** Waits until some visible text of the screen contains the part (scrolling its lists as a user would). */
    private static void shows(Activity activity, String part) {
        // The deadline is 15 seconds of wall-clock time, checked before each round.
        long end = System.currentTimeMillis() + 15000;
        while (!texts(activity).contains(part) && System.currentTimeMillis() < end) {
            settle(100);
            // Each round waits 100 ms and then selects every position of every list in turn, 50 ms
            // apart, stopping as soon as the text appears. For a 20-row list one round takes about
            // 100 + 20 × 50 = 1100 ms.
            for (ListView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
                for (int i = 0; i < list.getCount() && !texts(activity).contains(part); i++) {
                    list.setSelection(i);
                    settle(50);
                }
            }
        }
        // If the deadline passes, the assertion message carries the whole visible text, so the
        // failure shows what the screen held.
        assertTrue(part + " not in:\n" + texts(activity), texts(activity).contains(part));
    }

    /**
     * Collects ListViews depth-first into found and returns that same list. A ListView is added
     * even when hidden, but only the children of visible groups are searched.
     */
    private static List<ListView> lists(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * The id is looked up in the activity's own view tree.
     */
    private static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the view (a row whose word is a hint) through its clickable parent. */
    private static void tapShown(View view) {
        // Climbs to the nearest clickable view, the start view included. A hint text inside a row
        // is tapped through the row that handles the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static void toast(String text) {
        // Compares the whole text of the latest toast. An earlier toast with the same text would
        // satisfy the wait at once, which is why tests sleep with pause() between checks that can
        // repeat a message.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pause() {
        try {
            // Sleeps 1100 ms of real time. An interrupt ends the sleep early and is ignored.
            Thread.sleep(1100);
        } catch (InterruptedException ignore) {
        }
    }

    private static Dialog dialog() {
        // the latest showing dialog that is not a request's loading spinner
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.loading_bar) == null);
        // Reads the latest dialog again. This is the one the wait accepted unless another dialog
        // showed in between.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the grid cell showing the text, once it shows. */
    private static void tapCell(Activity activity, String text) {
        View cell = waitForText(activity, text);
        // Same climb as tapRow, but it stops at the GridView's direct child, the whole cell.
        while (!(cell.getParent() instanceof android.widget.GridView)) {
            cell = (View) cell.getParent();
        }
        tap(cell);
    }

    /** The tap target of the day's cell in the calendar's shown month. */
    private static View day(View calendar, int day) {
        // Each child of the month grid is one cell whose text0 holds its day number; the tap
        // target is the cell's iv_state view. If a number shows twice, for example in trailing
        // days of a neighbouring month, the first cell in child order wins.
        ViewGroup month = ((CustomCalendarView) calendar.findViewById(R.id.calendar_view)).getCalendarView();
        for (int i = 0; i < month.getChildCount(); i++) {
            if (String.valueOf(day).equals(((TextView) month.getChildAt(i).findViewById(R.id.text0)).getText().toString())) {
                return month.getChildAt(i).findViewById(R.id.iv_state);
            }
        }
        // Throws when no cell of the shown month carries that number, for instance when the
        // previous month was not turned to.
        throw new AssertionError("no day " + day);
    }

    /** Waits until the card screen has its list's answer: its loading view is gone. */
    private static void cardsLoaded(Activity act) {
        // isShown() is false once the loading view or any parent is hidden, so both ways of hiding
        // it end the wait.
        waitFor("the card list", () -> !act.findViewById(R.id.ll_base_loading).isShown());
    }

    /** Taps 确定 on the confirm dialog once it shows (a loading dialog may show first). */
    private static void ok() {
        // The condition calls dialog(), which itself waits for a non-loading dialog, so a loading
        // dialog that shows first is waited out before btn_ok is looked for.
        waitFor("the confirm dialog", () -> dialog().findViewById(R.id.btn_ok) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself. A field declared in a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Returns the name of each stored row matching field = value, in the order the store returns
     * them. The meal and dish tests compare this order directly.
     */
    private static List<String> names(String table, String field, Object value) {
        List<String> names = new ArrayList<>();
        for (JsonObject row : server.store().where(table, field, value)) {
            names.add(row.get("name").getAsString());
        }
        return names;
    }

    // ---- attendance ----

    @Test
    public void childrenAttendanceOfTheDayAnotherDayAndAClass() throws Exception {
        Activity act = menu("幼儿考勤");
        assertTrue(act instanceof ChildrenAttendanceInMasterActivity);
        // "50%" appearing marks the day's figures as loaded before the layout is measured.
        waitForText(act, "50%");
        // the title, then the day's figures and each class's, every figure after its word (王乐乐 of 大一班 is on sick leave, 孙甜甜 on leave)
        int[] title = new int[2], list = new int[2];
        // getLocationInWindow fills [x, y]. Only y is compared, so the title must sit above the
        // list.
        findText(act, "幼儿考勤").getLocationInWindow(title);
        act.findViewById(R.id.list_view).getLocationInWindow(list);
        assertTrue(title[1] < list[1]);
        String shown = texts(act);
        // The day's total works out as 3 present of 3 + 1 + 1 + 1 = 6 children, so 3 / 6 = 50%.
        // The expected strings put each figure on the line after its word.
        assertTrue(shown, shown.contains("出勤率\n50%") && shown.contains("出勤\n3\n未请假\n1\n病假\n1\n事假\n1\n"));
        // The class rate is 2 present of 3 children: 2 / 3 = 0.667, shown as 66.7%.
        assertTrue(shown, shown.contains("大一班\n出勤率\n66.7%\n出勤\n2\n请假\n1\n总人数\n3\n") && shown.contains("中一班"));
        View ring = act.findViewById(R.id.progress_circle);
        // A square progress view keeps the ring round.
        assertEquals(ring.getWidth(), ring.getHeight());
        // the calendar: open it from the date title and pick yesterday
        tap(act.findViewById(R.id.choose_date_title));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // When today is the first of a month, yesterday lies in the previous month, so the
        // calendar is turned back a page and given a second to settle before the day is looked up.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            tap(act.findViewById(R.id.previous_month));
            settle(1000);
        }
        // The calendar popup is read from the activity's private field, because day() searches
        // inside the popup's view.
        tap(day((View) field(act, "mCalendarPop"), yesterday.get(Calendar.DAY_OF_MONTH)));
        waitForText(act, "100%");
        tap(act, "大一班");
        // next() is expected to return the class screen that the class row opened.
        Activity cls = next();
        assertTrue(cls instanceof ChildrenAttendanceInTeacherActivity);
        waitForText(cls, "全部幼儿（3）");
        shows(cls, "王乐乐");
        // 张小明's month: his punches of today and yesterday
        shows(cls, "张小明");
        // 详情 is searched only inside the row that holds the child's name, so another child's
        // button is not tapped.
        tap((View) findText(cls, "张小明").getParent(), "详情");
        Activity month = next();
        // "2天" matches the two days of punches, today and yesterday.
        waitForText(month, "2天");
    }

    @Test
    public void teachersAttendanceReplenishSignIsStoredAndRefusedWithoutSelection() throws Exception {
        // The late and early-leave counts are read from their TextViews as exact strings.
        Activity act = menu("教师考勤");
        waitForText(act, "孙悦");
        assertEquals("1", ((TextView) act.findViewById(R.id.late_num)).getText().toString());
        assertEquals("1", ((TextView) act.findViewById(R.id.leave_early_num)).getText().toString());
        tap(act, "迟到");
        Activity late = next();
        assertTrue(late instanceof net.torritra.wisdomtree.core.attendance.master.LateTeacherListActivity);
        back(late);
        tap(act, "早退");
        Activity early = next();
        waitForText(early, "周芳");
        assertTrue(texts(early).contains("16:30") && texts(early).contains("下午早退"));
        back(early);
        // nobody selected: refused
        tap(act, "补签");
        // The dialog's 提交 is tapped with nobody ticked; the refusal toast is the only expected
        // result.
        tap(dialog().getWindow().getDecorView(), "提交");
        toast("请选择补签人员");
        // The pause keeps this refusal toast apart from the same toast text later in the test.
        pause();
        // 孙悦 ticked today, then yesterday picked in the calendar: yesterday has nobody ticked
        tap(findText(act, "孙悦"));
        // The date change should clear today's tick, so the submit on yesterday is refused too.
        tap(act.findViewById(R.id.choose_date_title));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Whether yesterday needed a previous-month turn is kept, so the way back to today turns
        // forward with next_month.
        boolean otherMonth = yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH);
        if (otherMonth) {
            tap(act.findViewById(R.id.previous_month));
            settle(1000);
        }
        tap(day((View) field(act, "calendarPop"), yesterday.get(Calendar.DAY_OF_MONTH)));
        // The date title in yyyy-MM-dd form confirms the screen switched to yesterday before 补签 is
        // tried.
        waitForText(act, DateUtils.formatMillis(yesterday.getTimeInMillis(), "yyyy-MM-dd"));
        tap(act, "补签");
        tap(dialog().getWindow().getDecorView(), "提交");
        pause();
        // The refused submit on yesterday must leave no punch for person 30003.
        assertNull(server.store().find("punches", "person_id", 30003));
        tap(act.findViewById(R.id.choose_date_title));
        if (otherMonth) {
            tap(act.findViewById(R.id.next_month));
            settle(1000);
        }
        // Today's cell is found by its "今" label rather than by its number; the label's parent
        // holds the iv_state tap target.
        tap(((View) findText((View) field(act, "calendarPop"), "今").getParent()).findViewById(R.id.iv_state));
        waitForText(act, DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        tap(findText(act, "孙悦"));
        tap(act, "补签");
        ((EditText) dialog().findViewById(R.id.et_content)).setText("忘带卡");
        // The commit is tapped on the latest dialog, which is the one whose et_content was just
        // filled.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        toast("补签成功");
        // The 补签 button becomes GONE once the list reloads after success, so the stored punch is
        // read only after that.
        waitFor("the reload", () -> act.findViewById(R.id.replenish_sign).getVisibility() == View.GONE);
        JsonObject punch = server.store().find("punches", "person_id", 30003);
        // A replenished sign is stored with origin "resign", and the typed reason goes into its
        // note field.
        assertEquals("resign", punch.get("origin").getAsString());
        assertEquals("忘带卡", punch.get("note").getAsString());
    }

    @Test
    public void headsOwnAttendanceShowsTheDaysPunchesAndHerLeaveIsStoredAndListed() throws Exception {
        Activity act = menu("我的考勤");
        waitForText(act, "07:40");
        assertTrue(texts(act).contains("上午打卡"));
        // The own-attendance screen has already shown its punches, so 请假 opens the form from a
        // loaded page.
        tap(act, "请假");
        Activity form = next();
        // the types come from the stand-in; then the type row opens them
        waitFor("the leave types", () -> field(field(form, "typeDialog"), "types") != null);
        // The type row is a hint, so tapShown climbs to its clickable parent.
        tapShown(form.findViewById(R.id.leave_tv_type));
        tapRow(dialog().getWindow().getDecorView(), "病假");
        ((EditText) form.findViewById(R.id.leave_et_reason)).setText("看牙医");
        tap(form, "提交");
        toast("提交成功");
        JsonObject leave = server.store().find("leaves", "reason", "看牙医");
        // The leave belongs to person 10001, the logged-in head. The picked row is stored as type
        // 2 with status 1, which the record list shows as 待审核.
        assertEquals(10001, leave.get("person_id").getAsInt());
        assertEquals(2, leave.get("leave_type").getAsInt());
        assertEquals(1, leave.get("status").getAsInt());
        // the head's record list, which the form opens
        Activity records = next();
        shows(records, "类型：病假");
        // A half day is stored for the leave, shown as 0.5天.
        assertTrue(texts(records).contains("请假天数：0.5天") && texts(records).contains("待审核"));
        back(records);
        // 园领导考勤: 李新 ticked today, then yesterday picked, where nobody is ticked: 补签 is refused
        tap(act, "园领导考勤");
        // Lookups are scoped to the frame_leader container, and its calendar popup is reached
        // through the fragment tagged "leaderFragment".
        View leaders = act.findViewById(R.id.frame_leader);
        waitForText(act, "李新");
        tap(findText(leaders, "李新"));
        tap(leaders.findViewById(R.id.choose_date_title));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            tap(leaders.findViewById(R.id.previous_month));
            settle(1000);
        }
        Fragment leaderFrg = ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag("leaderFragment");
        tap(day((View) field(leaderFrg, "calendarPop"), yesterday.get(Calendar.DAY_OF_MONTH)));
        waitForText(act, DateUtils.formatMillis(yesterday.getTimeInMillis(), "yyyy-MM-dd"));
        tap(leaders, "补签");
        tap(dialog().getWindow().getDecorView(), "提交");
        toast("请选择补签人员");
        // The refused submit must leave no punch for person 10004.
        assertNull(server.store().find("punches", "person_id", 10004));
        // 园领导考勤's 查看详情 opens the day's punches
        tap(act, "查看详情");
        // 查看详情 must open the master's punch screen.
        assertTrue(next() instanceof TeacherPunchedInMasterActivity);
    }

    @Test
    public void aLeaveSubmittedWhileItsTypesAreStillLoadingIsStored() throws Exception {
        Activity act = menu("我的考勤");
        waitForText(act, "07:40");
        // a slow network: the form's leave types come only after the leave is submitted
        String typesPath = "attendance/api/app/search/mine/leaveReason";
        Router router = ReflectionHelpers.getField(server, "router");
        Map<String, Router.Handler> handlers = ReflectionHelpers.getField(router, "exact");
        Router.Handler types = handlers.get(typesPath);
        CountDownLatch submitted = new CountDownLatch(1);
        // The wrapper blocks the leave-types request until the latch opens, or 20 seconds pass,
        // and only then answers with the original handler.
        router.on(typesPath, call -> {
            submitted.await(20, TimeUnit.SECONDS);
            return types.handle(call);
        });
        // The form is submitted while its types request is still held, so the leave must be stored
        // without types having loaded.
        try {
            tap(act, "请假");
            Activity form = next();
            ((EditText) form.findViewById(R.id.leave_et_reason)).setText("家里有事");
            tap(form, "提交");
            toast("提交成功");
            assertEquals(10001, server.store().find("leaves", "reason", "家里有事").get("person_id").getAsInt());
        } finally {
            // Opening the latch releases the held request, and putting the original handler back
            // restores the route. Both run in finally, even when an assertion fails.
            submitted.countDown();
            router.on(typesPath, types);
        }
    }

    @Test
    public void aTeachersWaitingLeaveIsApprovedFromTheReviewList() {
        Activity act = menu("教师考勤");
        // The review list opens from the right-hand button, a view that tapShown climbs from to
        // its clickable parent.
        tapShown(act.findViewById(R.id.btn_attendance_right));
        Activity review = next();
        tapRow(review, "孙悦");
        Activity detail = next();
        waitForText(detail, "待审核");
        ((EditText) detail.findViewById(R.id.leave_detail_et_remark)).setText("注意休息");
        tap(detail, "同意");
        toast("审批成功");
        JsonObject leave = server.store().find("leaves", "person_id", 30003);
        // After approval the leave has status 2. The typed remark is stored, and reviewer 10001 is
        // the logged-in head.
        assertEquals(2, leave.get("status").getAsInt());
        assertEquals("注意休息", leave.get("remark").getAsString());
        assertEquals(10001, leave.get("reviewer").getAsInt());
    }

    @Test
    public void bindingACardListsItAndEmptyOrTakenNumbersAreRefused() {
        Activity relations = menu("考勤卡绑定");
        // a machine is offline: the hint says so until its close is tapped
        View close = relations.findViewById(R.id.imgb_close);
        // Both isShown and a non-zero height are required, so the close button is laid out before
        // it is tapped.
        waitFor("the offline hint", () -> close.isShown() && close.getHeight() > 0);
        tap(close);
        assertFalse(relations.findViewById(R.id.tv_hint).isShown());
        tapRow(relations, "我的考勤卡");
        Activity act = next();
        waitForText(act, "3001 0000 01");
        // the second card's row is on the screen too, with its 解除绑定
        tap((View) waitForText(act, "3001 0000 02").getParent(), act.getString(R.string.family_unwrap));
        tap(dialog().getWindow().getDecorView(), act.getString(R.string.ok));
        waitFor("the unbound card", () -> findText(act, "3001 0000 02") == null);
        // The unbound card's row is gone from the store as well as from the screen.
        assertEquals(null, server.store().find("cards", "card_no", "3001000002"));
        // 输入卡号 opens the input field. 绑定 with it empty must be refused with the tie_card_hint
        // toast.
        tap(act, "输入卡号");
        tap(act, "绑定");
        toast(act.getString(R.string.tie_card_hint));
        pause();
        // a card someone else holds
        JsonObject taken = server.store().find("cards", "card_no", "3001000001").deepCopy();
        taken.addProperty("card_no", "55556666");
        taken.addProperty("person_id", 30001);
        server.store().insert("cards", taken);
        ((EditText) act.findViewById(R.id.et_input_card)).setText("55556666");
        tap(act, "绑定");
        // The refusal is waited for on the latest toast, just as toast() would.
        waitFor("the refusal", () -> "该卡已被他人绑定".equals(ShadowToast.getTextOfLatestToast()));
        pause();
        ((EditText) act.findViewById(R.id.et_input_card)).setText("12345678");
        tap(act, "绑定");
        // Binding a free number asks for confirmation first.
        ok();
        // the bound list's row (the input field shows the number spaced the same way)
        waitFor("the bound card", () -> findText(act.findViewById(R.id.lv_bind), "1234 5678") != null);
        assertEquals(10001, server.store().find("cards", "card_no", "12345678").get("person_id").getAsInt());
    }

    @Test
    public void aCardBoundToAChildIsListedForHerAndLost() {
        Activity relations = menu("考勤卡绑定");
        tapRow(relations, "幼儿考勤卡");
        Activity classes = next();
        tap(classes, "大一班");
        // The child is a cell of the class grid, so tapCell climbs to the cell.
        tapCell(classes, "李朵朵");
        Activity act = next();
        // The card list's answer must be in before the input is used.
        cardsLoaded(act);
        tap(act, "输入卡号");
        ((EditText) act.findViewById(R.id.et_input_card)).setText("87654321");
        tap(act, "绑定");
        ok();
        waitFor("the bound card", () -> findText(act.findViewById(R.id.lv_bind), "8765 4321") != null);
        // The card is stored for person 4002, the chosen child.
        assertEquals(4002, server.store().find("cards", "card_no", "87654321").get("person_id").getAsInt());
        // A second confirm dialog follows the bind, and it is accepted too.
        ok();
        // 挂失 on its row, confirmed: the card moves to the lost ones
        tap((View) findText(act.findViewById(R.id.lv_bind), "8765 4321").getParent(), act.getString(R.string.report_the_loss));
        tap(dialog().getWindow().getDecorView(), act.getString(R.string.ok));
        waitFor("the lost card", () -> findText(act.findViewById(R.id.lv_loss), "8765 4321") != null);
        assertNotNull(findText(act, act.getString(R.string.lost_cards_title)));
        // A lost card is stored with card_status 2, and its row moves from lv_bind to lv_loss.
        assertEquals(2, server.store().find("cards", "card_no", "87654321").get("card_status").getAsInt());
    }

    @Test
    public void theStaffSearchFindsATeacherWhoseCardIsBound() {
        Activity relations = menu("考勤卡绑定");
        tapRow(relations, "教职工考勤卡");
        Activity teachers = next();
        tap(teachers, teachers.getString(R.string.search_teacher_tips));
        Activity search = next();
        ((EditText) search.findViewById(R.id.et_search)).setText("陈");
        // The short wait lets the typed text reach the row under the box before it is tapped.
        settle(100);
        // the row under the box that repeats the typed name
        tapShown(search.findViewById(R.id.tv_search));
        tapCell(search, "陈静");
        // The typed part must narrow the grid to exactly one teacher.
        assertEquals(1, ((android.widget.GridView) search.findViewById(R.id.gv)).getCount());
        Activity act = next();
        waitForText(act, act.getString(R.string.bind_other_te_card_tips));
        cardsLoaded(act);
        tap(act, "输入卡号");
        ((EditText) act.findViewById(R.id.et_input_card)).setText("11112222");
        tap(act, "绑定");
        ok();
        waitFor("the bound card", () -> findText(act.findViewById(R.id.lv_bind), "1111 2222") != null);
        // The card is bound to the found teacher, person 30001, not to the logged-in head.
        assertEquals(30001, server.store().find("cards", "card_no", "11112222").get("person_id").getAsInt());
    }

    @Test
    public void schoolBusListAndItsChildren() {
        Activity act = menu("校车管理");
        waitForText(act, "校车1号");
        waitForText(act, "校车2号");
        tap(act, act.getString(R.string.school_bus_look_children));
        Activity children = next();
        // "2人" is the count of children on the bus.
        waitForText(children, "2人");
        waitForText(children, "赵可可");
    }

    // ---- contacts ----

    @Test
    public void contactsListThePeopleAndOpenAChildAndATeacherWhoIsEdited() {
        Activity contacts = contacts();
        waitForText(contacts, "王丽 (园长)");
        // the A-Z bar is a narrow column beside the list, which fills the pull view
        assertTrue(contacts.findViewById(R.id.lv_letter).getWidth() * 4 < contacts.findViewById(R.id.lv_only).getWidth());
        shows(contacts, "孙甜甜");
        tapRow(contacts, "张小明");
        Activity child = next();
        assertTrue(child instanceof ChildInfoAct);
        waitForText(child, "张小明的家长");
        waitForText(child, "拨打电话");
        back(child);
        tapRow(contacts, "陈静 (班主任)");
        Activity teacher = next();
        assertTrue(teacher instanceof MTorMInfoAct);
        waitForText(teacher, "陈静班主任");
        waitForText(teacher, "13600000001");
        // The edit button comes from another library's R class.
        click(teacher, com.torvetia.alioss.R.id.btn_right);
        Activity edit = next();
        assertEquals("13600000001", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("陈静怡");
        click(edit, com.torvetia.alioss.R.id.btn_right_btn);
        toast(edit.getString(R.string.update_teacher_succeed));
        // The store must hold the new name before the screen is reopened.
        assertEquals("陈静怡", server.store().find("teachers", "user_id", 30001).get("name").getAsString());
        // Reopening with the teacher screen's own intent shows the edited name read back through
        // the server.
        waitForText(open(teacher.getIntent()), "陈静怡班主任");
    }

    @Test
    public void addingAChildIsCheckedStoredAndARefusalShowsTheMessage() {
        Activity contacts = contacts();
        shows(contacts, "孙甜甜");
        click(contacts, com.torvetia.alioss.R.id.btn_right_btn);
        tap(dialog().getWindow().getDecorView(), "手动添加");
        Activity add = next();
        assertTrue(add instanceof AddIDAct);
        // Saving with every field empty shows the name hint first. The checks then run name, phone
        // (a seven-digit number is refused) and class, one toast each.
        click(add, com.torvetia.alioss.R.id.btn_right_btn);
        toast(add.getString(R.string.add_name_hint));
        ((EditText) add.findViewById(R.id.et_name)).setText("周小宝");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1350000");
        click(add, com.torvetia.alioss.R.id.btn_right_btn);
        toast(add.getString(R.string.add_phone_hint));
        ((EditText) add.findViewById(R.id.et_phone)).setText("13600000002");
        click(add, com.torvetia.alioss.R.id.btn_right_btn);
        toast(add.getString(R.string.add_class_seed_hint));
        tapShown(add.findViewById(R.id.tv_class));
        // Confirming the class dialog with no row changed picks its default class, which the later
        // store check expects to be class 2001.
        tap(dialog().findViewById(R.id.dialog_yes_or_no_ok));
        settle(200);
        // the phone is a teacher's: the stand-in refuses and the dialog tells why
        click(add, com.torvetia.alioss.R.id.btn_right_btn);
        // The refusal is a dialog, not a toast, so its text is searched in the latest dialog's
        // views.
        waitFor("the refusal dialog", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "手机号13600000002已是本园教职工的账号，不能作为幼儿家长的手机号") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        // The refused child must not be stored in class 2001.
        assertFalse(names("children", "class_id", 2001).contains("周小宝"));
        ((EditText) add.findViewById(R.id.et_phone)).setText("13500000099");
        click(add, com.torvetia.alioss.R.id.btn_right_btn);
        toast(add.getString(R.string.add_baby_succeed));
        assertTrue(names("children", "class_id", 2001).contains("周小宝"));
        settle(300);
        // pulling the list down reloads it (the class list of 大一班 by then)
        ((net.torritra.widget.xlistview.PullToRefreshView) contacts.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
        shows(contacts, "周小宝");
    }

    @Test
    public void addingATeacherWithItsClassIsStoredAndAUsedPhoneIsRefused() {
        Activity contacts = contacts();
        shows(contacts, "孙甜甜");
        click(contacts, com.torvetia.alioss.R.id.btn_right_btn);
        tap(dialog().getWindow().getDecorView(), "手动添加");
        Activity add = next();
        // The type dialog opens from the row that reads 添加幼儿; the teacher type is then picked from
        // its list.
        tap(add, "添加幼儿");
        tapRow(dialog().getWindow().getDecorView(), add.getString(R.string.add_id_type_teacher));
        assertEquals(add.getString(R.string.add_id_type_teacher), ((TextView) add.findViewById(R.id.tv_type)).getText().toString());
        tapShown(add.findViewById(R.id.tv_class));
        Activity classes = next();
        tap(classes, "大一班");
        // The class chooser confirms with btn_check_ok after the class is tapped.
        click(classes, R.id.btn_check_ok);
        ((EditText) add.findViewById(R.id.et_name)).setText("林静");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800138000");
        click(add, com.torvetia.alioss.R.id.btn_right_btn);
        // 13800138000 is the phone the tests log in with, so the server refuses it as already
        // used.
        toast("手机号13800138000已被王丽使用");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13600000099");
        click(add, com.torvetia.alioss.R.id.btn_right_btn);
        toast(add.getString(R.string.add_teacher_succeed));
        JsonObject teacher = server.store().find("teachers", "mobile", "13600000099");
        assertEquals("林静", teacher.get("name").getAsString());
        // class_ids is stored as a JSON array. Picking one class gives [2001].
        assertEquals("[2001]", teacher.get("class_ids").toString());
        assertEquals("老师", teacher.get("title").getAsString());
        ((net.torritra.widget.xlistview.PullToRefreshView) contacts.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
        shows(contacts, "林静 (老师)");
    }

    // ---- recipes ----

    @Test
    public void recipesOfTheWeekAndMealSettingsAreSaved() throws Exception {
        Activity cook = menu("本周食谱");
        shows(cook, "牛奶");
        // the day's list shows every meal, not only the first
        waitFor("the day's second meal", () -> texts(cook).contains("米饭(2)"));
        // the week strip: seven days in a row; a tapped day is chosen, its white texts on its coloured layout_week
        android.widget.GridView strip = cook.findViewById(R.id.week).findViewById(R.id.list);
        // The first and seventh day cells share a top edge, so all seven sit in one row.
        assertEquals(strip.getChildAt(0).getTop(), strip.getChildAt(6).getTop());
        // every day reads its weekday and its whole date, a recipe's mark or not
        for (int i = 0; i < 7; i++) {
            android.graphics.Rect shown = new android.graphics.Rect();
            View date = strip.getChildAt(i).findViewById(R.id.item_data);
            // getGlobalVisibleRect returns false when the view is fully hidden. An equal visible
            // height means the date text is not clipped.
            assertTrue("day " + i + " is cut", date.getGlobalVisibleRect(shown) && shown.height() == date.getHeight());
        }
        android.support.v4.view.ViewPager days = cook.findViewById(R.id.vp);
        // The next day wraps around the week: current item 6 gives (6 + 1) % 7 = 0.
        int other = (days.getCurrentItem() + 1) % 7;
        tap(strip.getChildAt(other));
        assertEquals(other, days.getCurrentItem());
        // Climbs from the tapped day's date to the first parent with a background. A plain
        // ColorDrawable there fails the check.
        View under = (View) strip.getChildAt(other).findViewById(R.id.item_data).getParent();
        while (under.getBackground() == null) {
            under = (View) under.getParent();
        }
        assertFalse(under.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        tap(cook, "食谱设置");
        Activity settings = next();
        // The settings screen's first fragment must hold the loaded meal list before 餐点设置 is
        // opened.
        Fragment frg = ((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(0);
        waitFor("the meals", () -> field(frg, "mealListResult") != null);
        tap(settings, "餐点设置");
        Activity meals = next();
        // The meal rows are EditTexts, so find() matches them by the name each one currently
        // holds.
        waitFor("the meal rows", () -> find(meals.getWindow().getDecorView(), "早餐") != null);
        ((EditText) find(meals.getWindow().getDecorView(), "早餐")).setText("营养早餐");
        // A blank row is added, so saving must be refused with the empty-name toast.
        click(meals, R.id.tv_add_meal);
        click(meals, R.id.btn_save_meal);
        toast(meals.getString(R.string.schoolmaster_meal_name_empty));
        ListView list = (ListView) meals.findViewById(R.id.dslv_meal);
        // getChildAt counts visible children, which match positions only while the list is at its
        // top; child 3 is the added blank row.
        settle(200);
        ((EditText) list.getChildAt(3).findViewById(R.id.et_imput_meal)).setText("晚点");
        // a drag that ends moving 午点 to the top, then 午餐 deleted in the sort mode
        ((DragSortListView.DropListener) list.getAdapter()).drop(2, 0);
        // The drop turns [营养早餐, 午餐, 午点, 晚点] into [午点, 营养早餐, 午餐, 晚点]. btn_right then switches to
        // sort mode, and deleting child 2 removes 午餐, leaving the three names checked below.
        click(meals, com.torvetia.alioss.R.id.btn_right_btn);
        tap(list.getChildAt(2).findViewById(R.id.iv_delete_meal));
        click(meals, R.id.btn_save_meal);
        // The screen finishes once the save succeeds, so the store is read only after that.
        waitFor("the save", meals::isFinishing);
        assertEquals(java.util.Arrays.asList("午点", "营养早餐", "晚点"), names("meals", "school_id", 1001));
    }

    /** Picks the dishes for the meal's row of the recipe form, as its dish screen hands them back. */
    private static void addDishes(Activity form, String meal, String... dishes) {
        // The meal's label and its dish slot share a parent, so the slot is found next to the
        // label text.
        TextView slot = ((View) waitForText(form, meal).getParent()).findViewById(R.id.meal_content);
        // An empty slot must still carry a hint.
        assertTrue(slot + " says what it adds", slot.length() > 0 || slot.getHint() != null);
        tap(slot);
        Activity pick = next();
        for (String dish : dishes) {
            tap(pick, dish);
        }
        click(pick, com.torvetia.alioss.R.id.btn_right_btn);
        // The pick screen's result is handed to the form through the shadow, which calls the
        // form's result callback with the same intent, code and data.
        shadowOf(form).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        settle(200);
    }

    /** In Chinese, as the form reads its date back ("2026年12月14日   周一") in the phone's language. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void aRecipeSetForADayShowsInTheWeekAndIsEdited() {
        Activity cook = menu("本周食谱");
        // the dish picker's first-visit tip was seen (a login clears the flag)
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "recipe_add_food_first", true);
        // The form opens only after the week's recipes show.
        shows(cook, "牛奶");
        tap(cook, "发布食谱");
        Activity form = next();
        waitForText(form, "午点");
        // The two dishes are picked for the lunch row.
        addDishes(form, "午餐", "番茄炒蛋", "清蒸鲈鱼");
        // a group range: the chooser lists the stand-in's groups and the school's classes
        tap(form, "发布范围: 幼儿园全体");
        // The range chooser must list both its groups and the class grouping before a group is
        // picked.
        Activity range = next();
        shows(range, "按班级");
        tapRow(range, "全体教职工");
        // The range screen's result is delivered by hand, as in addDishes.
        shadowOf(form).receiveResult(range.getIntent(), shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        waitForText(form, "发布范围: 全体教职工");
        tap(form, "发布");
        Activity week = next();
        // The new recipe is expected under id 2, and its range holds the picked group's name.
        waitFor("the stored recipe", () -> server.store().find("recipes", "id", 2) != null);
        assertEquals("全体教职工", server.store().find("recipes", "id", 2).get("range").getAsString());
        shows(week, "清蒸鲈鱼");
        // 编辑 on that day's new recipe: 早餐 gets a dish
        for (ListView list : lists(week.getWindow().getDecorView(), new ArrayList<>())) {
            // Scans every list for the item whose mongo_timeline_id is "2", scrolls to it, and
            // taps 编辑 in its row. The child index is the position minus the first visible one:
            // position 5 with position 3 at the top gives child 2.
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof CookLineResult.Recipes && "2".equals(((CookLineResult.Recipes) item).mongo_timeline_id)) {
                    list.setSelection(i);
                    settle(100);
                    tap(list.getChildAt(i - list.getFirstVisiblePosition()), "编辑");
                }
            }
        }
        Activity edit = next();
        waitForText(edit, "发布范围: 全体教职工");
        addDishes(edit, "早餐", "番茄炒蛋");
        click(edit, R.id.publish);
        // The stored recipe JSON must gain a "dishs" entry right after the breakfast name, while
        // the lunch dish set on creation is kept.
        waitFor("the edit", () -> server.store().find("recipes", "id", 2).get("recipe").toString().contains("早餐\",\"dishs"));
        assertTrue(server.store().find("recipes", "id", 2).get("recipe").toString().contains("清蒸鲈鱼"));
    }

    @Test
    public void commonDishesAreAddedEditedAndDeletedAndAnEmptyNameIsRefused() {
        Activity cook = menu("本周食谱");
        tap(cook, "食谱设置");
        Activity settings = next();
        tap(settings, "常见菜");
        Activity dishes = next();
        // The title's count shows the two dishes the server starts with.
        waitForText(dishes, "常见菜管理(2)");
        tap(dishes, "添加");
        Activity add = next();
        click(add, R.id.btn_add_food);
        // An empty dish name is refused. The pause separates this toast from the success toast
        // that follows.
        toast("菜名不能为空");
        pause();
        ((EditText) add.findViewById(R.id.et_dish)).setText("红烧排骨");
        click(add, R.id.btn_add_food);
        toast("创建成功");
        assertTrue(names("dishes", "school_id", 1001).contains("红烧排骨"));
        tapRow(dishes, "清蒸鲈鱼");
        Activity edit = next();
        ((EditText) edit.findViewById(R.id.et_dish)).setText("清蒸桂鱼");
        // The renamed dish is stored under its new name.
        click(edit, R.id.btn_edit_food);
        toast("修改成功");
        assertNotNull(server.store().find("dishes", "name", "清蒸桂鱼"));
        tapRow(dishes, "番茄炒蛋");
        Activity del = next();
        click(del, R.id.btn_delete_food);
        // 确定 is matched exactly in the confirm dialog's views.
        tap(find(dialog().getWindow().getDecorView(), "确定"));
        toast("删除成功");
        // After renaming one dish, adding another and deleting the third, the school holds exactly
        // the renamed dish followed by the added one, in store order.
        assertEquals(java.util.Arrays.asList("清蒸桂鱼", "红烧排骨"), names("dishes", "school_id", 1001));
    }
}
