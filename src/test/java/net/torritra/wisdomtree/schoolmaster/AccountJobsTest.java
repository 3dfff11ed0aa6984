/*
 * Robolectric tests that drive the head app's account flows through real screens against the test
 * server provided by JobTestBase. The flows are password and SMS-code login, a refused password,
 * forgotten and forced password changes, the multi-school choice, the 我 tab sign-in, settings,
 * feedback, about, and leaving a school with a handover. Each test types into fields and taps. It
 * then waits for toasts, dialogs, the next activity or rows in server.store(), so the assertions
 * cover both the screens and the stored records. Stored passwords and SMS codes are read back from
 * the store. Several tests sleep just over a second between taps on the same screen, because those
 * screens accept one tap a second.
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
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.circle_common.PersonalHomePageFrg;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.SmLoginAct;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;
import net.torritra.wisdomtree.schoolmaster.act.SmResetPassActivity;
import net.torritra.wisdomtree.schoolmaster.act.SuperMasterListAct;
import net.torritra.wisdomtree.schoolmaster.frg.ForceEditPWDFrg;
import net.torritra.wisdomtree.server.JobTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the launcher against the stand-in backend. */
public class AccountJobsTest extends JobTestBase {

    /**
     * Sets the text directly; text watchers on the field still run, as they do for typing.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the password the server stored for this user id, which shows whether a reset or change
     * reached the store.
     */
    private static String password(int userId) {
        return server.store().user(userId).get("password").getAsString();
    }

    /** Taps the button that sends an SMS code and returns the code the stand-in keeps. */
    private static String requestCode(Activity screen, int button, String phone) {
        // The code is issued after the tap's request is answered, so the helper waits until the
        // store holds one for this phone.
        tap(screen.findViewById(button));
        waitFor("the SMS code", () -> server.store().code(phone) != null);
        return server.store().code(phone);
    }

    /** Taps the button with this word that sends an SMS code and returns the code the stand-in keeps. */
    private static String requestCode(Activity screen, String word, String phone) {
        // Same as the id-based version, for buttons found only by their label.
        tap(screen, word);
        waitFor("the SMS code", () -> server.store().code(phone) != null);
        return server.store().code(phone);
    }

    @Test
    public void passwordLoginOpensTheMainScreenWithTheSchool() {
        // A head of a single school goes straight from password login to the main screen, which
        // then names her school.
        Activity main = login("13800138000", "abc123");
        assertTrue(main instanceof SmMainActivity);
        waitForText(main, "阳光幼儿园");
    }

    @Test
    public void wrongPasswordIsRefusedAndTheLoginScreenStays() throws Exception {
        Activity login = start();
        type(login, R.id.et_mobile, "13800138000");
        type(login, R.id.et_password, "wrong1!");
        // a character other than a letter or a digit is taken out, and the toast tells that rule
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());
        // The field keeps the typed text without the "!".
        assertEquals("wrong1", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
        tap(login.findViewById(R.id.btn_login));
        waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused login leaves no password cached under upass.
        assertTrue(CacheUtils.getString(login, "upass").isEmpty());
        // the first refusal shows the typed password in clear, the second offers 找回密码
        assertFalse(((TextView) login.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.icon_plaintext, shadowOf(((ImageView) login.findViewById(R.id.iv_show_pwd)).getDrawable()).getCreatedFromResId());
        // Waits past the one-tap-a-second limit so the second tap on 登录 is taken.
        Thread.sleep(1100);
        tap(login.findViewById(R.id.btn_login));
        waitFor("the 找回密码 offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(offer, "账号或密码错误"));
        assertNotNull(findText(offer, "密码错误，是否找回密码？"));
        assertNotNull(findText(offer, "取消"));
        tap(offer, "找回密码");
        Activity reset = next();
        // 找回密码 opens a fragment host screen whose first fragment is ForceEditPWDFrg.
        assertTrue(((FragmentActivity) reset).getSupportFragmentManager().getFragments().get(0) instanceof ForceEditPWDFrg);
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() throws Exception {
        Activity login = start();
        // change_type switches the login form from password to SMS code.
        tap(login.findViewById(R.id.change_type));
        type(login, R.id.et_mobile, "13800138000");
        type(login, R.id.et_code, requestCode(login, R.id.get_code, "13800138000"));
        Thread.sleep(1100);
        tap(login.findViewById(R.id.btn_login));
        assertTrue(next() instanceof SmMainActivity);
    }

    @Test
    public void forgotPasswordSetsANewOneAndLogsIn() throws Exception {
        Activity login = start();
        tap(login.findViewById(R.id.forget_password));
        Activity reset = next();
        // Before any code is requested, the code-failure tip is not shown.
        assertNull(findText(reset, reset.getString(R.string.get_code_error_tips)));
        type(reset, R.id.et_phone, "13800138000");
        type(reset, R.id.et_code, requestCode(reset, "获取验证码", "13800138000"));
        type(reset, R.id.et_pwd, "fresh2026");
        // The reset button is found by its label inside the parent of btn_reset_pwd.
        tap((View) reset.findViewById(R.id.btn_reset_pwd).getParent(), "重置密码");
        assertTrue(next() instanceof SmMainActivity);
        // The new password is stored on user 10001.
        assertEquals("fresh2026", password(10001));
    }

    @Test
    public void aForgottenPasswordThatMustStillBeChangedAsksForTheChangeOnTheLoginPhone() throws Exception {
        Activity login = start();
        tap(login.findViewById(R.id.forget_password));
        Activity reset = next();
        type(reset, R.id.et_phone, "13700137000");
        type(reset, R.id.et_code, requestCode(reset, "获取验证码", "13700137000"));
        type(reset, R.id.et_pwd, "fresh2026");
        tap((View) reset.findViewById(R.id.btn_reset_pwd).getParent(), "重置密码");
        // the forced change comes with the login phone filled in and its own wording
        Activity change = next();
        assertEquals("13700137000", ((TextView) change.findViewById(R.id.et_phone)).getText().toString());
        assertNotNull(findText(change, "欢迎来到智慧树"));
        // Keeps the first code, so the wait can tell the fresh code from it.
        String first = server.store().code("13700137000");
        tap(change, "获取验证码");
        waitFor("a new SMS code", () -> !first.equals(server.store().code("13700137000")));
        type(change, R.id.et_code, server.store().code("13700137000"));
        type(change, R.id.et_pwd, "mine2026");
        tap((View) change.findViewById(R.id.btn_reset_pwd).getParent(), "重置密码");
        assertTrue(next() instanceof SmMainActivity);
        // Finishing the forced change clears the must-reset flag in the store.
        assertEquals(0, server.store().user(10004).get("is_resetpwd").getAsInt());
    }

    @Test
    public void firstLoginMustSetThePasswordThenOpensTheMainScreen() {
        // This account's first password login goes to SmResetPassActivity instead of the main
        // screen.
        Activity reset = login("13700137000", "init88");
        assertTrue(reset instanceof SmResetPassActivity);
        type(reset, R.id.et_code, requestCode(reset, "获取验证码", "13700137000"));
        type(reset, R.id.et_pwd, "mine2026");
        tap(reset, "确定");
        assertTrue(next() instanceof SmMainActivity);
        assertEquals("mine2026", password(10004));
        assertEquals(0, server.store().user(10004).get("is_resetpwd").getAsInt());
    }

    @Test
    public void multiSchoolHeadPicksTheOtherSchoolAndStaysLoggedIn() {
        // This phone belongs to a head of several schools, so login stops at the school list.
        Activity list = login("13900139000", "abc123");
        assertTrue(list instanceof SuperMasterListAct);
        waitForSchoolList(list);
        tap(list, "月亮幼儿园");
        tap(list, "确定");
        Activity main = next();
        assertTrue(main instanceof SmMainActivity);
        waitForText(main, "月亮幼儿园");
        // The user info now names school 1003, the school picked from the list.
        assertEquals(1003, App.getUserInfo().school_id);
        // Clearing the in-memory user and starting again must not reach the login screen, so the
        // choice survives without the in-memory user.
        App.userInfo = null;
        assertFalse(start() instanceof SmLoginAct);
    }

    /**
     * Waits for the school list's answer, which lists the ordinary school 星星幼儿园 first (the saved
     * user's fill before it lists the virtual 月亮幼儿园 first): a row tapped before it may pick the other school.
     */
    private static void waitForSchoolList(Activity list) {
        ViewGroup rows = list.findViewById(R.id.lv_only);
        waitFor("the school list's answer", () -> findText(rows.getChildAt(0), "星星幼儿园") != null);
    }

    @Test
    public void meTabShowsTheHeadAndSignsInOnceADay() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_me));
        waitForText(main, "王丽");
        waitForText(main, "切换幼儿园");
        // her own sign-ins: an earlier test's screen whose answer came late may sign its head in too
        waitFor("the sign-in", () -> server.store().where("signins", "user_id", 10001).size() == 1);
        // Waits a further second so that any second sign-in would reach the store before the count
        // is checked.
        settle(1000);
        assertEquals(1, server.store().where("signins", "user_id", 10001).size());
        // 265 is her stored score after the sign-in; the pop-up must show the same figure.
        assertEquals(265, server.store().user(10001).get("score").getAsInt());
        // the pop-up names its figures and shows them whole, then closes by itself
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView score = (TextView) popup.findViewById(R.id.tv_flower_num);
        assertEquals("265", score.getText().toString());
        // A view at least as wide as the measured text shows the number is not cut off.
        assertTrue(score.getWidth() >= score.getPaint().measureText("265"));
        assertNotNull(findText(popup.getWindow().getDecorView(), "积分："));
        assertNotNull(findText(popup.getWindow().getDecorView(), "成长值：+"));
        waitFor("the pop-up to close", () -> !popup.isShowing());
        tap(main, "王丽");
        Activity home = next();
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0) instanceof PersonalHomePageFrg);
        // Returns from her home page before the switch-school row is tapped.
        back(home);
        tap(main, "切换幼儿园");
        waitForText(next(), "阳光幼儿园");
    }

    @Test
    public void settingsChangeThePasswordAndLogOut() throws Exception {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_me));
        tap(main, "设置");
        Activity settings = next();
        tap(settings, "修改密码");
        Activity change = next();
        type(change, R.id.settings_input_original_passwd, "abc123");
        type(change, R.id.settings_input_new_passwd, "next2026");
        type(change, R.id.settings_input_repeat_passwd, "next2026");
        // the three boxes hide what is typed; the eye shows the new one
        for (int box : new int[]{R.id.settings_input_original_passwd, R.id.settings_input_new_passwd, R.id.settings_input_repeat_passwd}) {
            assertTrue(((TextView) change.findViewById(box)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        // The eye reveals only the new-password box.
        tap(change.findViewById(R.id.iv_show_pwd));
        assertFalse(((TextView) change.findViewById(R.id.settings_input_new_passwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(change.findViewById(R.id.submit_change_passwd));
        // stored, and the screen's answer handled (it keeps the new password, then closes)
        waitFor("the new password", () -> "next2026".equals(password(10001)) && change.isFinishing());
        tap(settings.findViewById(R.id.btn_out));
        settle(300);
        // Several dialogs can be shown, so the scan keeps the last one that has the yes/no OK
        // button.
        View ok = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            ok = shown.findViewById(R.id.dialog_yes_or_no_ok) != null ? shown.findViewById(R.id.dialog_yes_or_no_ok) : ok;
        }
        assertNotNull(ok);
        tap(ok);
        assertTrue(next() instanceof SmLoginAct);
        // Logging out clears the cached password.
        assertTrue(CacheUtils.getString(RuntimeEnvironment.getApplication(), "upass").isEmpty());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_me));
        tap(main, "意见反馈");
        Activity feedback = next();
        assertEquals("请输入您的意见和建议", ((TextView) feedback.findViewById(R.id.feed_back_content)).getHint().toString());
        // Sending empty feedback shows feedback_empty and leaves the screen open.
        tap(feedback.findViewById(R.id.btn_right));
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feed_back_content, "希望增加请假统计");
        tap(feedback.findViewById(R.id.btn_right));
        waitFor("the screen to close", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_suc), ShadowToast.getTextOfLatestToast());
        // The first feedback row holds the typed text.
        assertEquals("希望增加请假统计", server.store().rows("feedback").get(0).get("content").getAsString());
    }

    @Test
    public void settingsOpenedAgainShowTheirRowsOnce() throws Exception {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_me));
        tap(main, "设置");
        next().finish();
        Thread.sleep(1100);
        tap(main, "设置");
        Activity settings = next();
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one equals the number of
        // occurrences: "a修改密码b" gives 2 pieces, which means 1 row.
        assertEquals(1, texts(settings).split("修改密码", -1).length - 1);
    }

    @Test
    public void aboutUsShowsTheStoredRows() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_me));
        tap(main, "设置");
        tap(next(), "关于我们");
        Activity about = next();
        waitForText(about, "客服电话");
        waitForText(about, "400 800 1234");
        waitForText(about, "园长公众号");
        // 隐私政策 must be laid out with a height, not merely present.
        assertTrue(findText(about, "隐私政策").getHeight() > 0);
        assertNotNull(findText(about, "服务条款"));
    }

    /** From the main screen: 我 → 设置 → 退出幼儿园, and a tap on the current school's 退出幼儿园. */
    private static void tapLeave(Activity main, String school) {
        tap(main.findViewById(R.id.rb_main_me));
        tap(main, "设置");
        tap(next(), "退出幼儿园");
        Activity schools = next();
        waitForText(schools, "已加入幼儿园");
        waitForText(schools, school);
        tap(schools.findViewById(R.id.tv_exit_school));
    }

    /** Gives the reason in the dialog and confirms with the SMS code; returns the login screen it ends on. */
    private static Activity confirmLeave(String phone) {
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("请输入离职原因", ((TextView) reason.findViewById(R.id.et_content)).getHint().toString());
        tap(reason.findViewById(R.id.dialog_yes_or_no_ok));
        // An empty reason is refused and the dialog stays, still showing its prompt.
        assertNotNull(findText(reason.getWindow().getDecorView(), "请输入离职原因"));
        ((TextView) reason.findViewById(R.id.et_content)).setText("调往新园");
        tap(reason.findViewById(R.id.dialog_yes_or_no_ok));
        Activity exit = next();
        // No code-failure tip shows before a code is asked for.
        assertNull(findText(exit, "获取验证码失败，请稍后重试"));
        type(exit, R.id.et_code, requestCode(exit, R.id.tv_get_code, phone));
        tap(exit.findViewById(R.id.bt_confirm));
        Activity login = next();
        assertTrue(login instanceof SmLoginAct);
        return login;
    }

    @Test
    public void theFounderHandsTheSchoolToATeacherLeavesItAndCannotLogInAgain() throws Exception {
        tapLeave(login("13800138000", "abc123"), "阳光幼儿园");
        // The founder's 退出幼儿园 opens a handover dialog, recognised by its btn_switch, that lists
        // the school's staff.
        waitFor("the handover", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_switch) != null);
        View handover = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(handover, "李新"));
        tap(handover, "陈静");
        tap(handover, "确认交接");
        settle(300);
        confirmLeave("13800138000");
        // The departure row records school 1001 and teacher 30001 as the one taking over.
        JsonObject left = server.store().rows("dimissions").get(0);
        assertEquals(1001, left.get("school_id").getAsInt());
        assertEquals(30001, left.get("transferUserId").getAsInt());
        // the teacher is now the school's founder head
        JsonObject heir = server.store().user(30001);
        assertEquals(1001, heir.get("school_id").getAsInt());
        assertEquals(3, heir.get("type").getAsInt());
        assertEquals(1, heir.get("accountType").getAsInt());
        // Her password login is now refused with 您已退出该幼儿园, and no password is cached.
        Activity login = start();
        type(login, R.id.et_mobile, "13800138000");
        type(login, R.id.et_password, "abc123");
        tap(login.findViewById(R.id.btn_login));
        waitFor("the refusal", () -> "您已退出该幼儿园".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CacheUtils.getString(login, "upass").isEmpty());
        // she logs in with an SMS code and sets her password, as at a first login (the screen takes one tap a second)
        Thread.sleep(1100);
        tap(login.findViewById(R.id.change_type));
        type(login, R.id.et_mobile, "13600000001");
        type(login, R.id.et_code, requestCode(login, R.id.get_code, "13600000001"));
        Thread.sleep(1100);
        tap(login.findViewById(R.id.btn_login));
        Activity reset = next();
        // An account made founder by the handover must set a password first, so her SMS login
        // lands on SmResetPassActivity.
        assertTrue(reset instanceof SmResetPassActivity);
        type(reset, R.id.et_pwd, "chen2026");
        tap(reset, "确定");
        // her own 退出幼儿园 offers the school's other heads and teachers, not herself
        tapLeave(next(), "阳光幼儿园");
        waitFor("her handover", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_switch) != null);
        View hers = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 李新 is waited for because the list fills after the dialog shows.
        waitFor("李新", () -> findText(hers, "李新") != null);
        assertNotNull(findText(hers, "刘洋"));
        assertNull(findText(hers, "陈静"));
    }

    @Test
    public void aSchoolLeftIsNoLongerListedAtTheNextLogin() {
        // After leaving 星星幼儿园, the same account's next login lists only the school it still
        // belongs to.
        Activity list = login("13900139000", "abc123");
        waitForSchoolList(list);
        tap(list, "星星幼儿园");
        tap(list, "确定");
        tapLeave(next(), "星星幼儿园");
        confirmLeave("13900139000");
        list = login("13900139000", "abc123");
        waitForText(list, "月亮幼儿园");
        assertNull(findText(list, "星星幼儿园"));
    }
}
