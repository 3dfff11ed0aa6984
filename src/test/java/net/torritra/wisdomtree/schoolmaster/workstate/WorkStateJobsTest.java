/*
 * Drives the principal's work-state screens end to end with Robolectric against the server kept by
 * JobTestBase. Each test logs in after loginIn caches a city, waits for the board's cards or menu
 * grid to load, and acts through taps, scrolls, raw touch events or direct fragment calls. It then
 * checks both the views and the records in the server's store. The private helpers find a card's
 * row by scrolling page one's list until that row is laid out, read texts from it, and judge view
 * geometry through global rectangles.
 */
package net.torritra.wisdomtree.schoolmaster.workstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torritra.wisdomtreebroomall.R;

import java.io.InputStream;
import java.net.URL;

import net.torritra.wisdomtree.core.act.FragmentSingleAct;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.attendance.vehicle.SchoolBusChangeListAct;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.card.CardDataCache;
import net.torritra.wisdomtree.schoolmaster.workstate.frg.WorkStateEditFrg;
import net.torritra.wisdomtree.schoolmaster.workstate.frg.WorkStateFrg;
import net.torritra.wisdomtree.schoolmaster.workstate.frg.WorkStatePageOneFrg;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.ProgressWithTextView;
import net.torritra.wisdomtree.server.JobTestBase;
import net.torritra.wisdomtree.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The work-state board, its card menu, the menu edit and search, and the 发现 tab, against the stand-in. */
public class WorkStateJobsTest extends JobTestBase {

    /**
     * Runs before every test, so each test starts from the same card cache state; init is called
     * first so the singleton is bound to the application before save.
     */
    @Before
    public void freshScreens() {
        // as in a new process: no weather kept from an earlier test (saving drops it)
        CardDataCache.getInstance().init(RuntimeEnvironment.getApplication());
        CardDataCache.getInstance().save();
    }

    /**
     * Every card figure is checked in one wait because the cards fill in asynchronously. The
     * expected rates fit each other: a rate of 50% that becomes 66.7% after one more punch means
     * x/n = 1/2 and (x+1)/n = 2/3, so x = 3 and n = 6, with 3 of 6 becoming 4 of 6.
     */
    @Test
    public void boardShowsTheMenuAndCardsCountedFromTheRecordsAndRefreshes() {
        Activity main = loginWithCity();
        waitFor("the figures", () -> "50%".equals(cardText(main, "幼儿出勤", R.id.tv_attendance_rate))
                && "2850.00".equals(cardText(main, "收费情况", R.id.tv_owed_money))
                && "2".equals(cardText(main, "校车情况", R.id.tv_totalBus))
                && "陈静".equals(cardText(main, "老师活跃度", R.id.tv_name_01))
                && "75%".equals(cardText(main, "教工出勤", R.id.tv_attendance_rate))
                && "活跃人数：3".equals(cardText(main, "家长使用情况", R.id.tv_active_num))
                && "12℃~20℃  晴".equals(cardText(main, "今日天气", R.id.tv_desc)));
        assertEquals("阳光幼儿园", text(main, R.id.tv_kindergarten_name));
        assertEquals("3人", cardText(main, "幼儿出勤", R.id.tv_not_punch));
        assertEquals("2人", cardText(main, "教工出勤", R.id.tv_latearly_num));
        assertEquals("1650.00", cardText(main, "收费情况", R.id.tv_today_money));
        assertEquals("3", cardText(main, "收费情况", R.id.tv_owed_number));
        assertEquals("1", cardText(main, "校车情况", R.id.tv_inTimeBus));
        assertEquals("2人", cardText(main, "校车情况", R.id.tv_onBusChild));
        assertEquals("0人", cardText(main, "校车情况", R.id.tv_offBusChild));
        assertEquals("活跃度：3", cardText(main, "老师活跃度", R.id.tv_active_01));
        // card returns null only when no CardEntity in page one's adapter has that title, so the
        // card is not among page one's items at all.
        assertNull("the hidden card is on page two", card(main, "招生推广"));
        // a class's bar stands as tall as its activity, and a tap on it shows the figure
        View bar = card(main, "班级活跃度").findViewById(R.id.chk1);
        // The bars get their size in a later layout pass, so the height is polled rather than read
        // once.
        waitFor("the class bars", () -> bar.getHeight() > 20);
        bar.performClick();
        // Robolectric keeps the latest shown PopupWindow on the application's shadow; its content
        // view is expected to be a TextView.
        assertTrue(((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getText().toString().endsWith("活跃值"));
        // its class's name stands under it; 家长使用情况's bar fills to the rate, which shows under it
        View name = card(main, "班级活跃度").findViewById(R.id.txt1);
        assertEquals("大一班", ((TextView) name).getText().toString());
        // Compares the name's centre x with the bar's centre x. bar.getLeft is relative to its
        // parent, so the parent's left is added; this assumes the name and the bar's parent share
        // one parent. One pixel of tolerance absorbs integer halving, e.g. name left 10, width 41
        // gives 30, and parent left 20, bar left 0, width 21 gives 30.
        assertTrue(Math.abs(name.getLeft() + name.getWidth() / 2 - ((View) bar.getParent()).getLeft() - bar.getLeft() - bar.getWidth() / 2) <= 1);
        ProgressWithTextView rate = (ProgressWithTextView) card(main, "家长使用情况").findViewById(R.id.progress_text);
        // Drawable levels run from 0 to 10000, so a progress layer above 6000 means the bar is
        // more than 60% filled.
        waitFor("the rate's bar", () -> ((LayerDrawable) rate.progressView.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getLevel() > 6000);
        // The percent label must be laid out and must end inside the view's own height, not be
        // clipped below it.
        assertTrue(rate.percentText.getHeight() > 0 && rate.percentText.getBottom() <= rate.getHeight());
        // the grid: the default favourites, 更多, 园长信箱's one unanswered letter; the tab counts the three badged menus
        ListView list = (ListView) pageOne(main).getView().findViewById(R.id.listView);
        // card() may have left the list scrolled down, so it is scrolled back to position 0, where
        // the menu grid is expected.
        scrollTo(list, 0);
        for (String title : new String[]{"通知公告", "园长信箱", "本周食谱", "幼儿考勤", "更多"}) {
            waitForText(main, title);
        }
        // The title's parent is the whole grid entry, which holds the count, icon and red dot
        // looked up below.
        View mailbox = (View) findText(main, "园长信箱").getParent();
        assertEquals("1", ((TextView) mailbox.findViewById(R.id.tv_num)).getText().toString());
        // each entry shows its icon, with 园长信箱's count and 更多's red dot on it
        View more = (View) findText(main, "更多").getParent();
        waitFor("the icons", () -> ((ImageView) mailbox.findViewById(R.id.iv_photo)).getDrawable() != null
                && ((ImageView) more.findViewById(R.id.iv_photo)).getDrawable() != null);
        assertTrue(onIcon(mailbox, R.id.tv_num) && onIcon(more, R.id.iv_red_dot));
        assertEquals("3", text(main, R.id.tv_main_badge_work));

        // A punch for today, Store.date(0), is inserted straight into the server's store;
        // onHeaderRefresh(null) then makes page one reload its cards, so the record reaches the
        // rate without a new login.
        JsonObject punch = new JsonObject();
        punch.addProperty("school_id", 1001);
        punch.addProperty("person_id", 4005);
        punch.addProperty("user_type", 1);
        punch.addProperty("date", Store.date(0));
        punch.addProperty("time", "09:00");
        punch.addProperty("origin", "card");
        server.store().insert("punches", punch);
        pageOne(main).onHeaderRefresh(null);
        waitFor("the refreshed rate", () -> "66.7%".equals(cardText(main, "幼儿出勤", R.id.tv_attendance_rate)));

        // a tap on the bus card opens the bus records
        tap(card(main, "校车情况"));
        // next() is expected to return the activity started by the last tap.
        assertTrue(next() instanceof SchoolBusChangeListAct);
    }

    /**
     * Logs in with a city for which the server has no weather records; the card must show the
     * retry text instead of figures.
     */
    @Test
    public void weatherOfACityWithoutRecordsShowsTheRetry() {
        Activity main = loginIn("拉萨市");
        waitFor("the refusal on the card", () -> "获取失败，重试".equals(cardText(main, "今日天气", R.id.tv_desc)));
    }

    /**
     * Tops one card, hides another, and then recovers a card hidden from the start. Each change is
     * checked in the card_settings record for its card id (5, 4 and 9 here). A final reload must
     * keep the stored order.
     */
    @Test
    public void cardMenuTopHideAndRecoverChangeTheStoredList() throws Exception {
        Activity main = loginWithCity();
        waitFor("the cards", () -> card(main, "校车情况") != null && card(main, "收费情况") != null);
        ListView list = (ListView) pageOne(main).getView().findViewById(R.id.listView);
        cardMenu(main, "校车情况", "置顶");
        // The first CardEntity is expected at position 1, so position 0 of the adapter holds some
        // other item.
        waitFor("the card on top", () -> "校车情况".equals(((WorkStateCardListResult.CardEntity) list.getItemAtPosition(1)).title));
        // Only top being greater than 0 is checked; its exact value is not pinned.
        waitFor("the stored top", () -> setting(5) != null && setting(5).get("top").getAsInt() > 0);
        Thread.sleep(1100);
        cardMenu(main, "收费情况", "不看此类");
        waitFor("the stored hiding", () -> setting(4) != null && setting(4).get("hidden").getAsBoolean());
        assertNull(card(main, "收费情况"));
        // While page one shows, the back-to-top view is gone; after the switch below it must be
        // visible.
        assertEquals(View.GONE, main.findViewById(R.id.tv_back_top).getVisibility());

        // page two: the cards not looked at, 招生推广 hidden before; 恢复 brings it back
        ListView hiddenList = (ListView) main.findViewById(R.id.second).findViewById(R.id.listView);
        // togglePages is called on every WorkStateFrg found, which moves to page two without a
        // swipe gesture.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkStateFrg) {
                ((WorkStateFrg) f).togglePages();
            }
        }
        // rowTitled sees only laid-out rows, so both hidden cards must be among the visible
        // children of page two's list.
        waitFor("the hidden cards", () -> rowTitled(hiddenList, "招生推广") != null && rowTitled(hiddenList, "收费情况") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_back_top).getVisibility());
        tap(rowTitled(hiddenList, "招生推广").findViewById(R.id.tv_recover_opt));
        // setting(9) is read without a null check; the wait fails with an exception rather than
        // polling if no record exists yet.
        waitFor("the stored recovery", () -> !setting(9).get("hidden").getAsBoolean());

        // the next card list comes in the stored order: 校车情况 first
        pageOne(main).onHeaderRefresh(null);
        waitFor("the stored order", () -> "校车情况".equals(((WorkStateCardListResult.CardEntity) list.getItemAtPosition(1)).title)
                && card(main, "收费情况") == null);
    }

    /**
     * The editor starts with four favourites. Taking out index 2 and adding the first other menu
     * must store "101,102,104,105", so the list keeps its remaining order with the added id last.
     * The cached menu is then removed before a restart, and the new main screen must show the
     * stored choice.
     */
    @Test
    public void menuEditSavesTheFavouritesAndTheBoardShowsThemAfterARestart() {
        Activity edit = openEdit();
        AdapterView<?> home = (AdapterView<?>) edit.findViewById(R.id.dgv_home);
        AdapterView<?> other = (AdapterView<?>) edit.findViewById(R.id.gv_other);
        tap(home.getChildAt(2));                    // 本周食谱 out
        tap(other.getChildAt(0));                   // 校车管理 in
        tap(edit, "完成");
        // The user's record appears only once the save request completes, so it is polled before
        // its ids are read.
        waitFor("the stored favourites", () -> server.store().find("menu_favorites", "user_id", 10001) != null);
        assertEquals("101,102,104,105", server.store().find("menu_favorites", "user_id", 10001).get("menuIds").getAsString());
        // Finishing the edit screen is the visible sign of a successful save.
        waitFor("the edit screen to close", edit::isFinishing);

        // Clears the cached menu list under functionCacheKey, so the restarted screen cannot be
        // showing the copy cached before the edit.
        CacheUtils.remove(RuntimeEnvironment.getApplication(), WorkStateCacheKeys.functionCacheKey());
        Activity restarted = open(new Intent(RuntimeEnvironment.getApplication(), SmMainActivity.class));
        waitForText(restarted, "校车管理");
        assertNull(findText(restarted, "本周食谱"));
    }

    /**
     * Walks the favourite count to both limits. Removing index 3 leaves 3, and a further removal
     * is refused. Three additions reach 6, and a fourth is refused. Each refusal shows a toast and
     * leaves the count unchanged.
     */
    @Test
    public void menuEditRefusesBeyondItsLimitsAndAFailedSaveTakesTheDialogDown() throws Exception {
        Activity edit = openEdit();
        AdapterView<?> home = (AdapterView<?>) edit.findViewById(R.id.dgv_home);
        AdapterView<?> other = (AdapterView<?>) edit.findViewById(R.id.gv_other);
        tap(home.getChildAt(3));
        tap(home.getChildAt(0));                    // three left: refused
        assertEquals("常用功能至少保留3个", ShadowToast.getTextOfLatestToast());
        assertEquals(3, home.getCount());
        for (int i = 0; i < 3; i++) {
            tap(other.getChildAt(0));
        }
        tap(other.getChildAt(0));                   // six, the server's maximum: refused
        assertEquals("常用功能已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals(6, home.getCount());

        // a favourite the server has since taken off: the save is refused, the dialog goes, the screen stays
        server.store().delete("workstate_menus", "menuId", "105");
        tap(edit, "完成");
        waitFor("the refusal", () -> "菜单不存在或已下线".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is looked up by its "loading" tag; null and not-added both mean it
        // was taken down.
        Fragment loading = ((FragmentActivity) edit).getSupportFragmentManager().findFragmentByTag("loading");
        assertTrue(loading == null || !loading.isAdded());
        assertFalse(edit.isFinishing());
        // No record for the user means the refused save wrote nothing to the store.
        assertNull(server.store().find("menu_favorites", "user_id", 10001));
    }

    /**
     * Search filters menus as the text changes. Text matching nothing shows the empty message and
     * the reset row, which clears the input. "校车" matches exactly one menu, and tapping it opens
     * the bus records.
     */
    @Test
    public void searchFindsAMenuByItsTitleAndOpensIt() {
        Activity main = loginWithCity();
        waitForText(main, "园长信箱");
        tap(main.findViewById(R.id.iv_search));
        Activity search = next();
        TextView input = (TextView) search.findViewById(R.id.et_search);
        input.setText("没有的");
        // settle(100) lets the filter run after setText before the results are checked.
        settle(100);
        assertNotNull(findText(search, "暂无搜索结果"));
        View reset = search.findViewById(R.id.ll_reset);
        // isShown would pass for a row of zero height, so the height is checked as well.
        assertTrue(reset.isShown() && reset.getHeight() > 0);
        tap(reset);
        assertEquals("", input.getText().toString());
        input.setText("校车");
        settle(100);
        assertNull(findText(search, "暂无搜索结果"));
        AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.gv);
        assertEquals(1, grid.getCount());
        waitForText(search, "校车管理");
        tap(grid.getChildAt(0));
        assertTrue(next() instanceof SchoolBusChangeListAct);
    }

    /**
     * The tab count drops from 3 to 2 once 园长信箱, carrying a count of 1, is tapped. onPause is
     * called directly before the cache is read. The favourite at index 1, 园长信箱 in the grid's
     * order, must be saved with number 0, so the cleared badge survives.
     */
    @Test
    public void aTappedMenuBadgeStaysClearedInTheSavedMenu() {
        Activity main = loginWithCity();
        waitFor("the tab count", () -> "3".equals(text(main, R.id.tv_main_badge_work)));
        tap(main, "园长信箱");
        assertEquals("2", text(main, R.id.tv_main_badge_work));
        assertTrue(next() instanceof FragmentSingleAct);
        pageOne(main).onPause();
        WorkStateMenuListResult.WorkStateMenuData saved = CacheUtils.getCache(main, WorkStateCacheKeys.functionCacheKey(),
                WorkStateMenuListResult.WorkStateMenuData.class);
        assertEquals(0, saved.favoriteList.get(1).number);
    }

    @Test
    public void discoverTabShowsItsRowsFromTheStoreAndOpensTheKnowHow() throws Exception {
        Activity main = loginWithCity();
        // The discover badge is counted before the tab has ever been opened.
        waitFor("the badge before the tab is opened", () -> "2".equals(text(main, R.id.tv_main_badge_discover)));
        tap(main.findViewById(R.id.rb_main_discover));
        settle(100);
        // Opening the tab shows a guide dialog, which is dismissed before any row is tapped.
        Dialog guide = ShadowDialog.getLatestDialog();
        tap(guide.getWindow().getDecorView(), "我知道了");
        assertFalse(guide.isShowing());
        View row = waitForText(main, "园长课堂");
        for (String title : new String[]{"育儿知识", "我的收藏", "幼教资讯", "每周更新"}) {
            waitForText(main, title);
        }
        // the rows sit in the pull-down view, which reloads them
        View pull = main.findViewById(R.id.main_pull_refresh_view);
        // Walks up the parents from the title; the loop stops at the pull view, or at null once
        // past the root, so the assertion fails only if the pull view is not an ancestor.
        while (row != null && row != pull) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        assertEquals(pull, row);
        // 园长课堂's three new go once it is opened
        View teacherClass = (View) findText(main, "园长课堂").getParent();
        // The count 3 is looked for inside 园长课堂's entry only, the same entry checked again after
        // the article is closed.
        assertNotNull(findText(teacherClass, "3"));
        // after() also needs vertical overlap, so 每周更新 must sit to the right of 园长课堂 on the same
        // row.
        assertTrue(after(findText(main, "园长课堂"), findText(main, "每周更新")));
        tap(main, "园长课堂");
        back(next());
        assertNull(findText(teacherClass, "3"));
        // 幼教资讯's new items: the plain dot
        assertTrue(((View) findText(main, "幼教资讯").getParent()).findViewById(R.id.red_layout).getHeight() > 0);

        tap(main, "育儿知识");
        Activity knowhow = next();
        for (String shown : new String[]{"全部", "最新", "离园接送的安全要点", "秋冬季幼儿腹泻的预防"}) {
            waitForText(knowhow, shown);
        }
        // 全部 opens the sub-categories; 安全教育 leaves its one article
        tap(knowhow, "全部");
        // Child 2 of the options list is expected to be 安全教育; choosing it must drop the other
        // article from the list.
        tap(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_options)).getChildAt(2));
        waitFor("安全教育's article alone", () -> findText(knowhow, "秋冬季幼儿腹泻的预防") == null);
        waitForText(knowhow, "安全教育");
        waitForText(knowhow, "离园接送的安全要点");
        tap(knowhow, "离园接送的安全要点");
        Activity article = next();
        assertTrue(article instanceof WebViewDetailArticleAct);
        // page() fetches the loaded address again over HTTP, so this reads what the server serves
        // there.
        assertTrue(page(article).contains("陌生人不得代接"));
        // its 收藏 stores the collection that 我的收藏 lists, and the page opened from there shows it collected
        View collect = article.findViewById(R.id.iv_collect);
        // The bottom bar's order is the comment prompt, then 收藏, then share, all on one line.
        assertTrue(after(findText(article, "写评论…"), collect) && after(collect, article.findViewById(R.id.iv_share)));
        tap(collect);
        waitFor("the stored collection", () -> server.store().find("collections", "title", "离园接送的安全要点") != null);
        // The collection's id 2 matches the article_id the comment below is stored with.
        assertEquals(2, server.store().find("collections", "title", "离园接送的安全要点").get("id").getAsInt());
        // 写评论… opens the first-comment notice, then the comment dialog; 发布 stores the comment, which the page counts
        tap(article, "写评论…");
        // The first comment brings a notice dialog; once it is closed, the comment dialog becomes
        // the latest dialog.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        Dialog comment = ShadowDialog.getLatestDialog();
        // the face icon shows; the emoticon panel waits for it
        assertTrue(comment.findViewById(R.id.btn_expression).getHeight() > 1 && !comment.findViewById(R.id.viewflow).isShown());
        ((TextView) comment.findViewById(R.id.comment_content_input)).setText("接送卡要随身带");
        assertTrue(after(comment.findViewById(R.id.comment_content_input), findText(comment.getWindow().getDecorView(), "发布")));
        tap(comment.getWindow().getDecorView(), "发布");
        waitFor("the stored comment", () -> server.store().find("article_comments", "content", "接送卡要随身带") != null);
        assertEquals(2, server.store().find("article_comments", "content", "接送卡要随身带").get("article_id").getAsInt());
        // Both the count view and some view showing "1" on the page must update.
        waitFor("the count", () -> "1".equals(text(article, R.id.tv_comment_num)) && findText(article, "1") != null);
        back(article);
        back(knowhow);
        tap(main, "我的收藏");
        Activity favourites = next();
        // The title's grandparent is the row that takes the tap.
        tap((View) waitForText(favourites, "离园接送的安全要点").getParent().getParent());
        Activity again = next();
        ImageView reopened = (ImageView) again.findViewById(R.id.iv_collect);
        // shadowOf on a drawable gives the resource it was created from, which tells the on icon
        // from the off one.
        waitFor("收藏 shown on", () -> shadowOf(reopened.getDrawable()).getCreatedFromResId() == R.drawable.icon_collection_on);
        assertTrue(page(again).contains("陌生人不得代接"));
        assertEquals("1", text(again, R.id.tv_comment_num));
    }

    /**
     * The guide shown on first opening must survive a recreate and still close at a tap.
     */
    @Test
    public void discoverGuideRebuiltWhenTheDeviceTurnsStillGoesAtATap() {
        Activity main = loginWithCity();
        tap(main.findViewById(R.id.rb_main_discover));
        settle(100);
        Dialog guide = ShadowDialog.getLatestDialog();
        main.recreate(); // the device turns while the guide shows: the screen is rebuilt, the guide with it
        // recreate builds a new activity, and only a dialog other than the first one can end this
        // wait.
        waitFor("the guide shown again", () -> ShadowDialog.getLatestDialog() != guide);
        Dialog rebuilt = ShadowDialog.getLatestDialog();
        tap(rebuilt.getWindow().getDecorView(), "我知道了");
        assertFalse(rebuilt.isShowing());
    }

    /**
     * Swipes a favourite's row open by raw touch events, taps its 删除, and checks that the row and
     * its stored collection go while another favourite stays.
     */
    @Test
    public void aFavouriteSwipedOpenAndDeletedLeavesTheStore() {
        Activity main = loginWithCity();
        tap(main.findViewById(R.id.rb_main_discover));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        tap(main, "我的收藏");
        Activity favourites = next();
        View row = (View) waitForText(favourites, "如何与家长沟通孩子的进步").getParent().getParent();
        ListView list = (ListView) favourites.findViewById(R.id.lv_only);
        // Touches go to the list at the row's vertical centre. x runs 300, then 250, then 100, a
        // 200-pixel drag to the left, yet the row is expected at scrollX 150, not at the full
        // drag.
        float y = row.getTop() + row.getHeight() / 2f;
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}}) {
            // Every event gets down and event time 0, so only the action and positions drive the
            // swipe.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], y, 0));
        }
        assertEquals(150, row.getScrollX());
        tap(row, "删除");
        waitFor("the row gone", () -> findText(favourites, "如何与家长沟通孩子的进步") == null);
        // Collection id 3 belongs to this favourite, the same record the next test turns off and
        // on.
        assertNull(server.store().find("collections", "id", 3));
        waitForText(favourites, "秋冬季幼儿腹泻的预防");
    }

    /**
     * Opens a 园长课堂 article from the favourites, stores a comment on it, and turns 收藏 off and on.
     * The record must come back with its source intact.
     */
    @Test
    public void presidentClassArticleFromTheFavouritesTakesACommentAndIsCollectedAgain() throws Exception {
        Activity main = loginWithCity();
        tap(main.findViewById(R.id.rb_main_discover));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        tap(main, "我的收藏");
        Activity favourites = next();
        tap((View) waitForText(favourites, "如何与家长沟通孩子的进步").getParent().getParent());
        Activity article = next();
        assertTrue(page(article).contains("用事例代替评价"));
        tap(article, "写评论…");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        Dialog comment = ShadowDialog.getLatestDialog();
        ((TextView) comment.findViewById(R.id.comment_content_input)).setText("多讲具体的事");
        tap(comment.getWindow().getDecorView(), "发布");
        waitFor("the stored comment", () -> server.store().find("article_comments", "content", "多讲具体的事") != null);
        // This article's comments go under article_id 3, distinct from the 2 of the knowledge
        // article.
        assertEquals(3, server.store().find("article_comments", "content", "多讲具体的事").get("article_id").getAsInt());
        // 收藏 off, then on: the item is 园长课堂's again
        ImageView collect = (ImageView) article.findViewById(R.id.iv_collect);
        waitFor("收藏 shown on", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_collection_on);
        tap(collect);
        waitFor("the collection gone", () -> server.store().find("collections", "id", 3) == null);
        Thread.sleep(1100);
        tap(collect);
        waitFor("the collection back", () -> server.store().find("collections", "id", 3) != null);
        // Stored again, the record keeps 园长课堂 as its source, not the screen it was reopened from.
        assertEquals("园长课堂", server.store().find("collections", "id", 3).get("sourceFrom").getAsString());
    }

    /**
     * The album list shows the stored albums newest first with their pictures. One album opens
     * with its two pictures, and a picture opens whole once loaded.
     */
    @Test
    public void classAlbumListsTheStoredAlbumsAndOneOpensWithItsPictures() {
        Activity albums = openMenu(loginWithCity(), "班级相册");
        ListView list = (ListView) albums.findViewById(R.id.lv_time);
        // The adapter's count includes the footer row, so 3 means two albums, and positions 0 and
        // 1 give their order.
        waitFor("the albums, the latest first", () -> list.getAdapter().getCount() == 3   // and the footer
                && "中一班手工课".equals(((TimeLineResult.Condition) list.getItemAtPosition(0)).content)
                && "大一班秋游".equals(((TimeLineResult.Condition) list.getItemAtPosition(1)).content));
        // the rows show their pictures
        waitFor("the first album's picture", () -> squareWithin(((ViewGroup) list.getChildAt(0).findViewById(R.id.gv_image)).getChildAt(0), list));
        tap(albums, "大一班秋游");
        Activity album = next();
        AdapterView<?> pictures = (AdapterView<?>) album.findViewById(R.id.gv_image);
        waitFor("its two pictures, each of a real size", () -> pictures.getCount() == 2
                && squareWithin(pictures.getChildAt(1), album.findViewById(R.id.lv_time)));
        // a tapped picture opens whole, the loaded picture shown
        tap(pictures.getChildAt(1));
        Activity browser = next();
        // A drawable set, with both the loading image and the tips view hidden, marks a finished
        // load.
        waitFor("the picture loaded", () -> ((ImageView) browser.findViewById(R.id.zoom_img)).getDrawable() != null
                && !browser.findViewById(R.id.loading_img).isShown() && !browser.findViewById(R.id.tv_tips).isShown());
    }

    /**
     * The weekly plan's stored lines show, with the share button below them.
     */
    @Test
    public void teachPlanShowsTheStoredPlanOfTheWeekAboveItsShareButton() {
        Activity plan = openMenu(loginWithCity(), "教学计划");
        waitForText(plan, "晨间活动：拍皮球");
        waitForText(plan, "语言：儿歌《小兔子乖乖》");
        assertEquals("分享", text(plan, R.id.bt_ok));
    }

    // ---- helpers ----

    /** Logs in with a city cached (no location fix is had here), so the weather card shows. */
    private static Activity loginWithCity() {
        // 杭州市 is the city whose weather the board tests expect on the weather card.
        return loginIn("杭州市");
    }

    private static Activity loginIn(String city) {
        // The location record is saved under "location_info" with the current time, before login
        // runs.
        SaveLocationInfo location = new SaveLocationInfo();
        location.city = city;
        location.savetime = System.currentTimeMillis();
        CacheUtils.saveCache(RuntimeEnvironment.getApplication(), "location_info", location);
        return login("13800138000", "abc123");
    }

    /** From the board: 更多, then 编辑. */
    private static Activity openEdit() {
        // The final assertion pins the editor to FragmentSingleAct hosting WorkStateEditFrg. The
        // wait for four favourites ensures the home grid is bound before tests tap its children by
        // index.
        Activity main = loginWithCity();
        tap(main, "更多");
        Activity all = next();
        waitForText(all, "本周食谱");
        tap(all, "编辑");
        Activity edit = next();
        assertTrue(edit instanceof FragmentSingleAct
                && ((FragmentActivity) edit).getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof WorkStateEditFrg);
        waitFor("the favourites", () -> ((AdapterView<?>) edit.findViewById(R.id.dgv_home)).getCount() == 4);
        return edit;
    }

    private static void cardMenu(Activity main, String title, String option) {
        // Tapping a card's option icon shows a PopupWindow; settle lets it appear before the
        // latest popup is read, and the option is then tapped by its text.
        tap(card(main, title).findViewById(R.id.iv_title_opt));
        settle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), option);
    }

    private static JsonObject setting(int cardId) {
        // card_settings records are keyed by cardId; the result is null until one exists.
        return server.store().find("card_settings", "cardId", cardId);
    }

    /** The text the stand-in serves at the address the article page loaded. */
    private static String page(Activity article) throws Exception {
        // The detail view wraps a platform WebView reached through getView(); its original URL is
        // the address that was loaded.
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) article.findViewById(R.id.web_view_detail)).getView();
        // String.valueOf turns a null URL into "null", so the wait keeps polling until an http
        // address is set.
        waitFor("the page loaded", () -> String.valueOf(view.getOriginalUrl()).startsWith("http"));
        // Read with a plain URL stream and decoded as UTF-8; try-with-resources closes the stream,
        // and readAllBytes needs Java 9 or later.
        try (InputStream in = new URL(view.getOriginalUrl()).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The menu entry's badge stands on its icon. */
    private static boolean onIcon(View entry, int badge) {
        // Both views must be visible and their global rectangles must overlap; a badge that is
        // hidden or off-screen fails even if placed over the icon.
        Rect icon = new Rect();
        Rect mark = new Rect();
        return entry.findViewById(R.id.iv_photo).getGlobalVisibleRect(icon) && entry.findViewById(badge).getGlobalVisibleRect(mark)
                && Rect.intersects(icon, mark);
    }

    /** The second view stands on the first's line, after it. */
    private static boolean after(View first, View then) {
        Rect a = new Rect();
        Rect b = new Rect();
        // With a from 0 to 100 across and 0 to 40 down, and b from 110 to 150 across and 10 to 30
        // down, b.left 110 is at least a.right 100 and the rows overlap, so the result is true. If
        // b.top were 40, the strict comparison would fail.
        return first.getGlobalVisibleRect(a) && then.getGlobalVisibleRect(b) && b.left >= a.right && b.top < a.bottom && a.top < b.bottom;
    }

    /** A picture cell: a square of a real size, inside the list that shows it. */
    private static boolean squareWithin(View cell, View list) {
        View picture = cell.findViewById(R.id.iv_record);
        int[] at = new int[2];
        int[] listAt = new int[2];
        picture.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Height over 50 rules out unsized cells, and equal width and height means a square. The
        // picture's bottom in window coordinates must not pass the list's bottom; the top edge is
        // not checked.
        return picture.getHeight() > 50 && picture.getWidth() == picture.getHeight() && at[1] + picture.getHeight() <= listAt[1] + list.getHeight();
    }

    /**
     * Page one is the child fragment in R.id.first of the first WorkStateFrg that has one; with
     * none, the test fails with AssertionError rather than a null.
     */
    private static WorkStatePageOneFrg pageOne(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkStateFrg && f.getChildFragmentManager().findFragmentById(R.id.first) != null) {
                return (WorkStatePageOneFrg) f.getChildFragmentManager().findFragmentById(R.id.first);
            }
        }
        throw new AssertionError("no page one");
    }

    private static View rowTitled(ListView list, String title) {
        // Only the list's current children are searched, so an item scrolled out of view gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without tv_title is skipped instead of throwing.
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The card's row, the list scrolled to it (a list makes the rows it shows alone), or null when the list holds no such card. */
    private static View card(Activity main, String title) {
        ListView list = (ListView) pageOne(main).getView().findViewById(R.id.listView);
        // getCount and getItemAtPosition cover every adapter item, laid out or not; items that are
        // not CardEntity are passed over.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof WorkStateCardListResult.CardEntity
                    && title.equals(((WorkStateCardListResult.CardEntity) list.getItemAtPosition(i)).title)) {
                scrollTo(list, i);
                // The row is looked up after scrolling, since only laid-out rows are children of
                // the list.
                return rowTitled(list, title);
            }
        }
        return null;
    }

    /** Scrolls the list as a finger does until the row at this position shows whole (or fills the list from its top). */
    private static void scrollTo(ListView list, int position) {
        // Gives up silently after 40 steps, leaving the caller's later lookup to show the failure.
        for (int step = 0; step < 40; step++) {
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            // With the row not laid out, the list moves by half its height toward it. A row with
            // top -30 gives -30. In a list 800 high, a row with top 100 and bottom 900 gives
            // min(100, 100) = 100, bringing its top to 0. A row with top 100 and bottom 500 gives
            // min(100, 0) = 0 and stops.
            int by = row == null ? (position < list.getFirstVisiblePosition() ? -1 : 1) * list.getHeight() / 2
                    : row.getTop() < 0 ? row.getTop() : Math.min(row.getTop(), Math.max(0, row.getBottom() - list.getHeight()));
            if (by == 0) {
                return;
            }
            list.scrollListBy(by);
        }
    }

    private static String cardText(Activity main, String title, int id) {
        View row = card(main, title);
        // Null for an absent card lets waitFor conditions call equals on a constant without
        // throwing.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or not a TextView, which fails the test at that point.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
