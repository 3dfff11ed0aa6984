/*
 * Robolectric tests that drive the head app's notices, class circle, principal's mailbox and push
 * screens against the test server, checking what the screens show and what lands in
 * server.store(). Most tests log in as the head of 阳光幼儿园 through circleTab and move between
 * screens by tapping. When a screen returns a result, the test captures its intent with
 * nextIntent, opens it with open, and delivers the result to the caller with receiveResult. Waits
 * cover text, toasts, dialogs, popup windows and store rows. Picture tests write small PNG files
 * from an embedded Base64 string, and the after-hook deletes the app's cache copies of them.
 */
package net.torritra.wisdomtree.schoolmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torritra.wisdomtreebroomall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import net.torritra.utils.image.ImageUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.act.FragmentSingleAct;
import net.torritra.wisdomtree.core.act.SmMasterMailBoxReplyListAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.alipush.AliPopupPushActivity;
import net.torritra.wisdomtree.schoolmaster.receiver.JpushReceiver;
import net.torritra.wisdomtree.server.JobTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feeds jobs (notices, class circle, principal's mailbox, push) against the stand-in backend. */
public class FeedsJobsTest extends JobTestBase {

    /**
     * Cache-directory copies the app makes from the test pictures; dropPictureCopies deletes them
     * after each test.
     */
    private final List<File> pictures = new ArrayList<>();

    /**
     * Base64 bytes written into each test picture file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** Logs in as the head of 阳光幼儿园 and opens the 班级圈 tab until its feed shows. */
    private Activity circleTab() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_circle));
        waitForText(main, "今天大一班的小朋友学会了折纸飞机。");
        return main;
    }

    /** Waits for the next started screen's intent (without creating it). */
    private static Intent nextIntent() {
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent from the queue without creating the screen, so open can create it
        // later.
        final Intent[] started = new Intent[1];
        waitFor("a screen to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Taps the publish button of the circle tab and then, once the menu has opened, an item of its menu. */
    private static void publishMenu(Activity main, int item) {
        tap(main.findViewById(R.id.iv_publish));
        // Lets the menu show, then searches every fragment's view for the item, because the menu
        // is shown by a fragment rather than by main's layout.
        settle(1000);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(item) != null) {
                tap(f.getView().findViewById(item));
                return;
            }
        }
        // No fragment holding the item fails the test.
        throw new AssertionError("publish menu not shown");
    }

    /** A notice detail's tip over its menu (shown until the menu is first opened) goes at the first touch. */
    private static void closeTip() {
        // Waits for the tip popup and dismisses it, so that later taps reach the detail screen.
        waitFor("the tip", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** Taps the list row that shows this text. */
    private static void clickRow(Activity activity, String text) {
        clickRow(waitForText(activity, text));
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        // Climbs parents until the next one is an AdapterView, which makes this view the list row;
        // the view must sit inside a list.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void clickRow(View view) {
        // The short settle lets the row's click handler act before the test goes on.
        tap(rowOf(view));
        settle(300);
    }

    /** Taps a tab of the notice list and lets its pager slide to the page, frame by frame as a screen draws them (Robolectric draws none). */
    private static void tab(Activity list, int id) {
        tap(list.findViewById(id));
        View root = list.getWindow().getDecorView();
        // Draws the whole window 40 times, 20 ms apart, so the pager's drawing-driven scroll
        // reaches the tapped page.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            root.draw(frame);
            settle(20);
        }
    }

    /** Small PNG files where the photo picker would hand them in; their compressed upload copies go after the test. */
    private ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> files = new ArrayList<>();
        // Temp files are numbered from 1, so a count of 2 writes photo1…png and photo2…png, each
        // deleted on exit.
        for (int i = 1; i <= count; i++) {
            File png = File.createTempFile("photo" + i, ".png");
            png.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(png)) {
                out.write(Base64.decode(PNG, Base64.DEFAULT));
            }
            files.add(png.getAbsolutePath());
            // The copy is expected in the app cache directory under the same file name, so the
            // after-hook can find and delete it.
            pictures.add(new File(ImageUtils.getAppCacheDir(RuntimeEnvironment.getApplication(), "cache"), png.getName()));
        }
        return files;
    }

    @After
    public void dropPictureCopies() {
        for (File copy : pictures) {
            copy.delete();
        }
    }

    /** Confirms the latest yes/no dialog. */
    private static void confirm() {
        // The settles let the dialog appear before the tap and let its action run after it.
        settle(300);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_or_no_ok));
        settle(300);
    }

    /** Opens the next screen, passing over the main screens a push starts first. */
    private static Activity nextScreen() {
        Intent intent;
        // A push can start main screens before its target, so they are skipped and the first other
        // intent is opened.
        do {
            intent = nextIntent();
        } while (intent.getComponent().getClassName().endsWith("SmMainActivity"));
        return open(intent);
    }

    @Test
    public void publishedNoticeShowsInTheSentTabWithTheUnreadCountOfItsRange() {
        Activity main = circleTab();
        // Stores false under user 10001's notice_web_page key before the notice item is tapped;
        // the screen that follows is the notice form.
        CacheUtils.putBoolean(main, "10001notice_web_page", false);
        publishMenu(main, R.id.icon_pub_notice);
        Activity form = next();
        tap(form.findViewById(R.id.btn_right_btn));
        // An empty form is refused for its title first.
        assertEquals("请输入通知标题", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_notice_title)).setText("家长开放日");
        ((TextView) form.findViewById(R.id.et_notice_content)).setText("下周一上午欢迎家长来园参观。");
        tap(form.findViewById(R.id.btn_right_btn));
        // With a title and body set, the missing range is the only refusal left.
        assertEquals("请选择发布范围", ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.ll_notice_range));
        Intent rangeIntent = nextIntent();
        // The range intent is kept so the range screen's result can be delivered to the form.
        Activity range = open(rangeIntent);
        // The school has 9 members that can be picked, and 老师和家长 ticks all of them.
        waitForText(range, "已选0/9");
        tap(range, "老师和家长");
        waitForText(range, "已选9/9");
        tap(range.findViewById(R.id.btn_right));
        shadowOf(form).receiveResult(rangeIntent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        waitForText(form, "幼儿园全体");
        tap(form.findViewById(R.id.btn_right_btn));
        waitFor("the publish", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject notice = server.store().find("notices", "title", "家长开放日");
        // Each of the 9 members becomes a recipient.
        assertEquals(9, notice.getAsJsonArray("recipients").size());

        // the banner (2 unread received notices) opens the list on 我发的
        tap(main.findViewById(R.id.btn_detail_detail));
        Activity list = next();
        assertTrue(list instanceof FragmentSingleAct);
        waitForText(list, "家长开放日");
        // 9人未读 belongs to the new notice; 3人未读 belongs to a notice that was already in the sent
        // list.
        waitForText(list, "9人未读");
        waitForText(list, "3人未读");
    }

    @Test
    public void noticeGoesToTheConfirmedRangeWhenTheRangePageIsLeftWithTheBackKey() {
        Activity main = circleTab();
        CacheUtils.putBoolean(main, "10001notice_web_page", false);
        publishMenu(main, R.id.icon_pub_notice);
        Activity form = next();
        ((TextView) form.findViewById(R.id.et_notice_title)).setText("小一班停课通知");
        ((TextView) form.findViewById(R.id.et_notice_content)).setText("小一班明天停课一天。");

        tap(form.findViewById(R.id.ll_notice_range));
        Intent rangeIntent = nextIntent();
        Activity range = open(rangeIntent);
        tap(range, "老师和家长");
        waitForText(range, "已选9/9");
        // Unticking 小一班 removes its members, leaving 7 of 9.
        tap(rowOf(waitForText(range, "小一班")).findViewById(R.id.range_class_check));
        waitForText(range, "已选7/9");
        tap(range.findViewById(R.id.btn_right));
        shadowOf(form).receiveResult(rangeIntent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        waitForText(form, "幼儿园部分人(7/9)");

        // the range page again: 中一班 unticked too, then left with the back key, not confirmed
        tap(form.findViewById(R.id.ll_notice_range));
        rangeIntent = nextIntent();
        range = open(rangeIntent);
        waitForText(range, "已选7/9");
        tap(rowOf(waitForText(range, "中一班")).findViewById(R.id.range_class_check));
        // 中一班 takes three more, leaving 4 of 9.
        waitForText(range, "已选4/9");
        back(range);
        shadowOf(form).receiveResult(rangeIntent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        // After the back key the result carries no summary text, so the form keeps the confirmed
        // 7/9.
        waitForText(form, "幼儿园部分人(7/9)");

        tap(form.findViewById(R.id.btn_right_btn));
        waitFor("the publish", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject notice = server.store().find("notices", "title", "小一班停课通知");
        assertEquals("幼儿园部分人(7/9)", notice.get("strRange").getAsString());
        // The stored range text and the recipient count both follow the confirmed choice, not the
        // one abandoned with the back key.
        assertEquals(7, notice.getAsJsonArray("recipients").size());
        for (JsonElement r : notice.getAsJsonArray("recipients")) {
            assertTrue(r.toString(), r.getAsJsonObject().get("classId").getAsInt() != 2003);
        }
    }

    @Test
    public void receivedNoticeIsReadInItsDetailAndTrackingCountsReadsClassByClass() {
        Activity main = circleTab();
        // The banner counts the received notices that are still unread.
        waitForText(main, "您有2条未读的幼儿园通知，快查看并回复吧！");
        tap(main.findViewById(R.id.btn_detail_detail));
        Activity list = next();
        // tv_notice_tab_pull lists received notices; tv_notice_tab_push, used later, lists sent
        // ones.
        tab(list, R.id.tv_notice_tab_pull);
        waitForText(list, "园长培训报名");
        clickRow(list, "冬季消防安全检查");
        Activity detail = next();
        waitForText(detail, "冬季消防安全检查");
        // Opening the detail records exactly one read of notice 7002.
        assertEquals(1, server.store().where("notice_reads", "noticeId", 7002).size());
        // The body is loaded into the WebView as HTML, with the title as an h3 heading.
        String page = shadowOf((WebView) detail.findViewById(R.id.web_notice_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h3>冬季消防安全检查</h3>") && page.contains("请各园于本月底前完成消防设施自查。"));

        back(detail);
        tab(list, R.id.tv_notice_tab_push);
        tap(waitForText(list, "3人未读"));
        Activity track = next();
        waitForText(track, "已有2人阅读");
        waitForText(track, "陈静已读");
        tap(track.findViewById(R.id.tv_look_unread_detail));
        Activity classes = next();
        waitForText(classes, "大一班");
        waitForText(classes, "1人未读");
        waitForText(classes, "中一班");
        waitForText(classes, "2人未读");
        // 再次提醒 counts the 2 unread parents and offers them an SMS.
        tap(classes, "再次提醒");
        Dialog remember = ShadowDialog.getLatestDialog();
        assertNotNull(findIn(remember.getWindow().getDecorView(), "还有2位家长未读，提醒他们查看"));
        tap(remember.getWindow().getDecorView(), "短信提醒（2人）");
        // The sent notice is a new dialog, told apart from the reminder dialog by identity.
        waitFor("the sms sent notice", () -> ShadowDialog.getLatestDialog() != remember);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertNotNull(findIn(sent.getWindow().getDecorView(), "短信提醒已发送，家长将收到通知短信"));
        classes.recreate(); // the device turns while it shows: the screen is rebuilt, the notice with it
        waitFor("the notice shown again", () -> ShadowDialog.getLatestDialog() != sent);
        assertNotNull(findIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信提醒已发送，家长将收到通知短信"));
        settle(3100); // it goes after 3 s
        // One reminder row is stored per unread parent of notice 7001.
        assertEquals(2, server.store().where("notice_reminders", "noticeId", 7001).size());
    }

    @Test
    public void noticeIsJoinedCommentedAndDeletedFromItsDetail() {
        Activity main = circleTab();
        tap(main.findViewById(R.id.btn_detail_detail));
        Activity list = next();
        tab(list, R.id.tv_notice_tab_pull);
        clickRow(list, "园长培训报名");
        Activity detail = next();
        closeTip();
        tap(waitForText(detail, "参加"));
        // Tapping 参加 stores one join carrying that key.
        waitFor("the answer", () -> server.store().where("notice_joins", "key", "参加").size() == 1);
        tap(detail.findViewById(R.id.tv_write_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_content_input)).setText("我报名参加。");
        tap(dialog.findViewById(R.id.comment_content_publish));
        View comment = rowOf(waitForText(detail, "我报名参加。"));
        AdapterView<?> comments = (AdapterView<?>) comment.getParent();
        int position = comments.getPositionForView(comment);
        // Calls the long-click listener directly, passing the row's position as both position and
        // id.
        comments.getOnItemLongClickListener().onItemLongClick(comments, comment, position, position);
        confirm();
        waitFor("the comment gone", () -> findText(detail, "我报名参加。") == null);
        // Deleting the only comment leaves the comment table empty.
        assertTrue(server.store().rows("notice_comments").isEmpty());

        back(detail);
        tab(list, R.id.tv_notice_tab_push);
        // The sent list's PullToRefreshView is the row's grandparent; it is refreshed after the
        // delete.
        PullToRefreshView sent = (PullToRefreshView) rowOf(waitForText(list, "秋季运动会安排")).getParent().getParent();
        clickRow(list, "秋季运动会安排");
        Activity own = next();
        waitForText(own, "秋季运动会安排");
        closeTip();
        // btn_right opens the menu of the head's own notice, which holds 删除通知.
        tap(own.findViewById(R.id.btn_right));
        settle(300);
        clickRow(findIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除通知"));
        confirm();
        waitFor("the notice deleted", () -> own.isFinishing());
        // Notice 7001 is gone from the store.
        assertNull(server.store().find("notices", "noticeId", 7001));
        sent.headerRefreshing();
        waitFor("the notice gone from the list", () -> findText(list, "秋季运动会安排") == null);
    }

    @Test
    public void circlePostWithTwoPicturesToOneClassIsUploadedHereAndShowsInThatClassOnly() throws Exception {
        Activity main = circleTab();
        publishMenu(main, R.id.icon_pub_picture);
        ArrayList<String> files = pictures(2);
        // The picker answers with two file paths under imageFileList, and next() then returns the
        // publish form it opens.
        shadowOf(main).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageFileList", files));
        Activity publish = next();
        // the pictures stand in a row with the + tile, which asks the picker for more
        tap(((AdapterView<?>) publish.findViewById(R.id.publish_pic_thumbnail_gv)).getChildAt(2).findViewById(R.id.photo_img_view));
        assertTrue(nextIntent().getComponent().getClassName().endsWith("PhotoSelectActivity"));
        // The tap starts another screen; its intent is only taken off the queue.
        tap(publish.findViewById(R.id.ll_photo_layout));
        nextIntent();
        tap(publish, "发布范围：全园可见");
        Intent rangeIntent = nextIntent();
        Activity range = open(rangeIntent);
        clickRow(range, "大一班"); // every circle starts chosen: leaves 中一班
        tap(range.findViewById(R.id.btn_right_btn));
        shadowOf(publish).receiveResult(rangeIntent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        waitForText(publish, "发布范围：中一班");
        tap(publish.findViewById(R.id.et_publish_content)); // its hint says where to type
        ((TextView) publish.findViewById(R.id.et_publish_content)).setText("中一班的手工作品展");
        tap(publish.findViewById(R.id.btn_right_v7));
        waitFor("the post", () -> server.store().find("circle_articles", "text", "中一班的手工作品展") != null);
        JsonObject article = server.store().find("circle_articles", "text", "中一班的手工作品展");
        // Only circle 5002 is chosen, stored as a JSON array of strings.
        assertEquals("[\"5002\"]", article.get("circle_ids").toString());
        assertEquals(2, article.getAsJsonArray("pics").size());
        // Both pictures reach the server's file store, and the post's first URL serves at least
        // one byte.
        assertEquals(2, server.store().rows("oss_files").size());
        String url = article.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "oss/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // the circle's pull view, the one holding its list (the hidden 发现 tab has one too)
        PullToRefreshView pull = (PullToRefreshView) main.findViewById(R.id.lv_time).getParent();
        pull.headerRefreshing();
        waitFor("the refresh", () -> pull.headerState != 4);
        // The post is not in the current 大一班 feed; switching to 中一班 through the popup shows it.
        assertTrue(findText(main, "中一班的手工作品展") == null);
        tap(waitForText(main, "大一班"));
        settle(300);
        clickRow(findIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "中一班"));
        waitForText(main, "中一班的手工作品展");
        ListAdapter feed = ((ListView) main.findViewById(R.id.lv_time)).getAdapter();
        // Checks that the feed's copy of the post carries both pictures.
        for (int i = 0; i < feed.getCount(); i++) {
            if (feed.getItem(i) instanceof CircleV7Article && "中一班的手工作品展".equals(((CircleV7Article) feed.getItem(i)).content.text)) {
                assertEquals(2, ((CircleV7Article) feed.getItem(i)).content.pics.size());
            }
        }
        // its pictures shown, a tapped one opens whole, the loaded picture shown
        AdapterView<?> shown = rowOf(findText(main, "中一班的手工作品展")).findViewById(R.id.gv_image);
        waitFor("the post's pictures", () -> loaded(shown.getChildAt(0)) && loaded(shown.getChildAt(1)));
        tap(shown.getChildAt(1));
        Activity browser = next();
        // Loaded means an image drawable is set and neither the loader nor the tip is visible.
        waitFor("the picture loaded", () -> ((ImageView) browser.findViewById(R.id.zoom_img)).getDrawable() != null
                && !browser.findViewById(R.id.loading_img).isShown() && !browser.findViewById(R.id.tv_tips).isShown());
    }

    @Test
    public void circlePostWithoutEnoughTextIsRefused() throws Exception {
        Activity main = circleTab();
        publishMenu(main, R.id.icon_pub_timeline);
        Activity publish = next();
        tap(publish.findViewById(R.id.btn_right_v7));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Sleeps past the one-tap-a-second limit so the second tap is taken.
        Thread.sleep(1100);
        ((TextView) publish.findViewById(R.id.et_publish_content)).setText("好 看");
        tap(publish.findViewById(R.id.btn_right_v7));
        // Two characters and a space are refused as too short.
        assertEquals("内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        // The store still holds its 5 articles, so neither attempt posted anything.
        assertEquals(5, server.store().rows("circle_articles").size());
    }

    @Test
    public void publishMenuRebuiltWhenTheDeviceTurnsStillOpensThePostFormOfTheCircle() {
        Activity main = circleTab();
        tap(main.findViewById(R.id.iv_publish));
        settle(1000);
        Dialog menu = ShadowDialog.getLatestDialog();
        main.recreate(); // the device turns while the menu shows: the screen is rebuilt, the menu with it
        waitFor("the menu shown again", () -> ShadowDialog.getLatestDialog() != menu);
        settle(1000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.icon_pub_timeline));
        Intent post = nextIntent();
        assertEquals(CirclePublishAct.class.getName(), post.getComponent().getClassName());
        // The rebuilt menu still passes the current circle, 大一班, to the post form.
        assertEquals("大一班", BundleParamsBean.getParamsBean(post.getExtras()).getStrParam("circle_name_key"));
    }

    @Test
    public void likeCommentAndDeleteChangeTheStoreAndTheFeed() throws Exception {
        Activity main = circleTab();
        View row = rowOf(waitForText(main, "今天大一班的小朋友学会了折纸飞机。"));
        assertNull("a post without audio shows no player", row.findViewById(R.id.pb_audio_play));
        tap(row.findViewById(R.id.iv_like));
        // Two praise rows for article 6001 after one tap, shown in the feed as 2赞.
        waitFor("the like", () -> server.store().where("circle_praises", "article_id", "6001").size() == 2);
        waitForText(main, "2赞");

        tap(row.findViewById(R.id.iv_comment));
        Activity detail = next();
        settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        tap(dialog.findViewById(R.id.btn_picture));
        // Two pictures are attached to the comment through the picker's result.
        shadowOf(detail).receiveResult(nextIntent(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageFileList", pictures(2)));
        // the box says what to type
        assertEquals("写评论…", ((TextView) dialog.findViewById(R.id.comment_content_input)).getHint().toString());
        ((TextView) dialog.findViewById(R.id.comment_content_input)).setText("折得真好！");
        tap(dialog.getWindow().getDecorView(), "发布");
        waitFor("the comment", () -> server.store().find("circle_comments", "text", "折得真好！") != null);
        View comment = waitForText(detail, "折得真好！");
        settle(1000);
        assertEquals(1, server.store().rows("circle_comments").size());
        // The stored comment keeps both pictures.
        assertEquals(2, server.store().rows("circle_comments").get(0).getAsJsonArray("pics").size());
        // Climbs to the comment's RecyclerView row, whose tap opens the menu with 删除.
        while (!(comment.getParent() instanceof RecyclerView)) {
            comment = (View) comment.getParent();
        }
        tap(comment);
        settle(300);
        clickRow(findIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        confirm();
        waitFor("the comment deleted", () -> server.store().rows("circle_comments").isEmpty());
        waitFor("the comment gone", () -> findText(detail, "折得真好！") == null);

        back(detail);
        // rl_down opens the post's own menu, which also offers 删除.
        tap(row.findViewById(R.id.rl_down));
        settle(300);
        clickRow(findIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        confirm();
        waitFor("the delete", () -> server.store().find("circle_articles", "article_id", "6001") == null);
        waitFor("the row gone", () -> findText(main, "今天大一班的小朋友学会了折纸飞机。") == null);
    }

    @Test
    public void everyLikerOfAPostIsReachedOnItsLikeTab() {
        // Adds 24 likes to article 6001 at increasing times; with the existing like, the tab shows
        // 赞(25).
        for (int i = 1; i <= 24; i++) {
            JsonObject like = new JsonObject();
            like.addProperty("article_id", "6001");
            like.addProperty("user_id", 40000 + i);
            like.addProperty("nick", String.format("家长%02d", i));
            like.addProperty("create_time_milli", 1 + i);
            server.store().insert("circle_praises", like);
        }
        Activity main = circleTab();
        clickRow(main, "今天大一班的小朋友学会了折纸飞机。");
        Activity detail = next();
        RecyclerView likes = detail.findViewById(R.id.like_listview);
        waitFor("the likes", () -> likes.getAdapter().getItemCount() == 20); // a tab tapped before they come stays empty
        tap(detail, "赞(25)");
        // the first page's 20th liker (刘洋 liked first), one row of avatar and name, scrolled to and tapped
        View row = (View) waitForText(detail, "家长19").getParent().getParent();
        assertTrue(row.getParent() instanceof RecyclerView);
        tap(row);
        Activity liker = next();
        // The opened home page is built from that liker's JSON parameters.
        assertTrue(liker.getIntent().getStringExtra("json_params").contains("家长19")); // that liker's home page
        waitFor("the parent's name in its header", () -> "家长19".equals(((TextView) liker.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void authorsHomePageListsTheirPostsOnlyAndGoesBackByItsTitleBar() {
        Activity main = circleTab();
        tap(rowOf(waitForText(main, "今天大一班的小朋友学会了折纸飞机。")).findViewById(R.id.avatar)); // 陈静's post
        Activity home = next();
        waitForText(home, "今天大一班的小朋友学会了折纸飞机。");
        ListView posts = home.findViewById(R.id.lv_time);
        posts.setSelection(posts.getCount() - 1); // scrolled to the end of the page
        settle(300);
        // For each stored article, its text shows on the page exactly when author 30001 wrote it.
        for (JsonObject a : server.store().rows("circle_articles")) {
            assertEquals(a.get("text").getAsString(), a.get("author_id").getAsInt() == 30001,
                    findText(home, a.get("text").getAsString()) != null);
        }
        tap(home.findViewById(R.id.iv_back));
        assertTrue(home.isFinishing());
    }

    /** The picture cell shows its loaded picture (not the placeholder). */
    private static boolean loaded(View cell) {
        ImageView picture = cell.findViewById(R.id.iv_record);
        // A drawable created from a resource is the placeholder; a resource id of 0 means the
        // picture was loaded from elsewhere.
        return picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() == 0;
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; returns the first
     * match or null.
     */
    private static View findIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void postFromTheCircleTabTopsItsListAndShowsOnTheOwnHomePageOpenedFromTheMeTab() {
        Activity main = circleTab();
        tap(waitForText(main, "大一班"));
        settle(300);
        clickRow(findIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "中一班"));
        waitForText(main, "中一班户外活动：踢皮球。");
        publishMenu(main, R.id.icon_pub_timeline);
        Activity publish = next();
        ((TextView) publish.findViewById(R.id.et_publish_content)).setText("全园今天去公园春游了。"); // to the default 全园可见
        tap(publish.findViewById(R.id.btn_right_v7));
        ListView feed = main.findViewById(R.id.lv_time);
        // The item at headerViewsCount is the first post below the list headers, and it must be
        // the new post without a pull to refresh.
        waitFor("the post at the top of 中一班, unpulled", () -> feed.getAdapter().getItem(feed.getHeaderViewsCount()) instanceof CircleV7Article
                && "全园今天去公园春游了。".equals(((CircleV7Article) feed.getAdapter().getItem(feed.getHeaderViewsCount())).content.text));
        // where it went: the line opens the school's classes
        TextView where = rowOf(waitForText(main, "全园今天去公园春游了。")).findViewById(R.id.tv_region);
        assertEquals("发布到：全园可见", where.getText().toString());
        tap(where);
        Activity regions = next();
        waitForText(regions, "发布的班级圈");
        waitForText(regions, "大一班");
        waitForText(regions, "中一班");
        // 星星大班 is not a class of this school and must not be listed.
        assertNull(findText(regions, "星星大班"));
        back(regions);
        tap(main.findViewById(R.id.rb_main_me));
        tap(main.findViewById(R.id.ll_header));
        Activity home = next();
        waitForText(home, "王丽园长");
        waitForText(home, "全园今天去公园春游了。");
        tap(home.findViewById(R.id.iv_back));
        assertTrue(home.isFinishing());
    }

    @Test
    public void mailboxListsTheMailsRepliesAndDeletes() throws Exception {
        Activity main = login("13800138000", "abc123");
        Activity box = openMenu(main, "园长信箱");
        waitForText(box, "希望午睡时间能缩短半小时。");
        waitForText(box, "校车能否增加东门站点？");
        // A mail the head should not see is absent from the box.
        assertTrue(findText(box, "希望多一些蔬菜。") == null);

        clickRow(box, "希望午睡时间能缩短半小时。");
        Activity thread = next();
        assertTrue(thread instanceof SmMasterMailBoxReplyListAct);
        waitForText(thread, "希望午睡时间能缩短半小时。");
        waitForText(thread, "收到，我们会研究。");
        waitForText(thread, "王丽园长");
        tap(thread, "回复");
        Intent replyIntent = nextIntent();
        Activity reply = open(replyIntent);
        assertEquals("写回复…", ((TextView) reply.findViewById(R.id.feed_back_content)).getHint().toString());
        tap(reply.findViewById(R.id.btn_right));
        assertEquals("说点什么吧…", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        ((TextView) reply.findViewById(R.id.feed_back_content)).setText("下周起调整为一小时。");
        tap(reply.findViewById(R.id.btn_right));
        waitFor("the reply", () -> reply.isFinishing());
        // Hands the reply screen's result back to the thread, which then shows the reply.
        shadowOf(thread).receiveResult(replyIntent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        waitForText(thread, "下周起调整为一小时。");
        // Mail 8001 now has 2 replies: the one it had and this one.
        assertEquals(2, server.store().where("mail_replies", "mail_id", 8001).size());

        back(thread);
        tap(rowOf(waitForText(box, "校车能否增加东门站点？")).findViewById(R.id.iv_delete));
        confirm();
        waitFor("the mail gone", () -> findText(box, "校车能否增加东门站点？") == null);
        // Mail 8002 is gone from the store.
        assertTrue(server.store().find("mails", "id", 8002) == null);
        waitForText(box, "希望午睡时间能缩短半小时。");
    }

    @Test
    public void pushMessagesOpenTheirScreensWithTheStoredRecords() {
        Activity main = login("13800138000", "abc123");
        Bundle extras = new Bundle();
        // Push extras carry t and o; here t 25 with o 7002 opens that notice's detail. Later
        // pushes use t 18 for the mailbox and t 55 with o 7001 for read tracking.
        extras.putString("t", "25");
        extras.putString("o", "7002");
        open(new Intent(main, AliPopupPushActivity.class).putExtra("title", "园所通知").putExtra("summary", "冬季消防安全检查")
                .putExtra("extraMap", extras));
        Activity detail = nextScreen();
        waitForText(detail, "冬季消防安全检查");
        assertEquals(1, server.store().where("notice_reads", "noticeId", 7002).size());

        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "您有新的园长信箱来信")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"t\":18}");
        // The JPush opened broadcast is delivered straight to the receiver, with its extras as a
        // JSON string.
        new JpushReceiver().onReceive(main, opened);
        Activity box = nextScreen();
        waitForText(box, "校车能否增加东门站点？");

        // The same intent is reused with new extras, which replace the earlier ones.
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"t\":55,\"o\":7001}");
        new JpushReceiver().onReceive(main, opened);
        Activity track = nextScreen();
        waitForText(track, "已有2人阅读");
    }
}
