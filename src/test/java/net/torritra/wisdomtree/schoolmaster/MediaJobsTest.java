package net.torritra.wisdomtree.schoolmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.torritra.wisdomtreebroomall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.editvideo.act.AliyunVideoEditAct;
import net.torritra.utils.media.album.AlbumInfo;
import net.torritra.utils.media.album.PhotoData;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.WebJsBridge;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.schoolmaster.act.MTorMInfoAct;
import net.torritra.wisdomtree.server.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The media area's jobs (消息 tab and IM chats, group chat permission, photo picker, short video) against the stand-in. */
public class MediaJobsTest extends JobTestBase {

    @Test
    public void messageTabSingleChatAndClassGroupChatReachTheTeachers() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_msg));
        waitForText(main, "阳光幼儿园教师群");
        waitForText(main, "各班级群聊");

        // 通讯录 -> 陈静 -> her page -> chat
        tapRow(main, "通讯录");
        Activity contacts = next();
        // its first-visit hint goes at a tap
        waitFor("the hint", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        tapRow(contacts, "陈静 (班主任)");
        Activity info = next();
        waitForText(info, "陈静班主任");
        waitFor("the message button", () -> info.findViewById(R.id.img_message).getVisibility() == View.VISIBLE);
        tap(info.findViewById(R.id.img_message));
        Activity chat = next();
        waitForText(chat, "陈静");
        send(chat, "陈老师您好");

        // the tab, refreshed as the message is stored, has the single chat as a row with her name, the text and its time
        waitForText(main, "陈老师您好");
        waitForText(main, "陈静");
        waitForText(main, "刚刚");
        back(chat);
        back(info);
        back(contacts);

        // 各班级群聊 -> 大一班班级群: the chat carries the group's name
        tapRow(main, "各班级群聊");
        Activity groups = next();
        waitForText(groups, "各班班级群（3）");
        tapRow(groups, "大一班班级群");
        Activity team = next();
        waitForText(team, "大一班班级群");
        send(team, "明天春游");

        // 陈静 (大一班) got both, unread; 刘洋 (中一班) is not in the class group
        imLogin(30001);
        RecentContact single = NimStore.mine().recents.get(NimStore.key("hyww_10001", SessionTypeEnum.P2P));
        assertEquals("陈老师您好", single.getContent());
        assertEquals(1, single.getUnreadCount());
        assertEquals("明天春游", NimStore.mine().recents.get(NimStore.key("62001", SessionTypeEnum.Team)).getContent());
        imLogin(30002);
        assertNull(NimStore.mine().recents.get(NimStore.key("62001", SessionTypeEnum.Team)));
    }

    @Test
    public void headsGroupTakesMembersWhoGetItsMessagesLosesOneIsRenamedAndDissolved() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_msg));
        tapRow(main, "王丽园长创建的群");
        Activity team = next();
        waitForText(team, "王丽园长创建的群");
        tap(find(team.getWindow().getDecorView(), ImageButton.class));
        Activity info = next();
        // 群资料's rows and title buttons, by their words
        tap(info, "群成员");
        Activity persons = next();
        waitForText(persons, "陈静");

        // 添加群成员: 刘洋 (中一班) and 孙悦 (小一班)
        tap(persons, "添加群成员");
        Activity add = next();
        new Instrumentation().callActivityOnPause(persons);
        tapRow(add, "中一班");
        tap(add, "刘洋");
        tapRow(add, "小一班");
        tap(add, "孙悦");
        tap(add, "确定(2)");
        waitFor("邀请成功", () -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));

        // back on the members screen, each of the four once (header row aside); 群资料 counts them
        new Instrumentation().callActivityOnResume(persons);
        waitForText(persons, "孙悦");
        assertEquals(5, ((ListView) persons.findViewById(R.id.member_list_view)).getAdapter().getCount());
        waitForText(info, "4人");
        back(persons);
        back(info);
        send(team, "周五下午开会");
        waitForText(team, "王丽: 周五下午开会");
        for (int userId : new int[] {30002, 30003}) {
            imLogin(userId);
            assertEquals("周五下午开会", NimStore.mine().recents.get(NimStore.key("63001", SessionTypeEnum.Team)).getContent());
        }

        // a long press on 刘洋 in the members screen, 删除: 刘洋 leaves the group, 群资料 counts three
        imLogin(10001);
        tap(find(team.getWindow().getDecorView(), ImageButton.class));
        info = next();
        tap(info, "群成员");
        persons = next();
        ListView list = persons.findViewById(R.id.member_list_view);
        View row = waitForText(persons, "刘洋");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        settle(300);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor("刘洋 removed", () -> !NimStore.members.get("63001").containsKey("hyww_30002"));
        waitForText(info, "3人");

        // the members grid's last tile (删除): 孙悦 ticked and removed
        GridView heads = info.findViewById(R.id.gv_person);
        tap(heads.getChildAt(heads.getChildCount() - 1).findViewById(R.id.iv_person_pic));
        Activity remove = next();
        tapRow(remove, "孙悦");
        tap(remove, "确定(1)");
        waitFor("孙悦 removed", () -> !NimStore.members.get("63001").containsKey("hyww_30003"));

        // 群名称: renamed, the group is stored and shown under its new name
        tap(info, "群名称");
        Activity rename = next();
        ((EditText) rename.findViewById(R.id.tv_team_name)).setText("园务小组");
        tap(rename, "保存");
        waitForText(info, "园务小组");
        assertEquals("园务小组", server.store().find("im_groups", "tid", "63001").get("group_name").getAsString());
        // 解散群聊, confirmed: the group and its team are gone
        tap(info, "解散群聊");
        settle(300);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("the dissolved group", () -> server.store().find("im_groups", "tid", "63001") == null);
        assertTrue(info.isFinishing());
    }

    @Test
    public void classGroupMemberIsMutedAndUnmutedByHerSwitch() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_msg));
        tapRow(main, "各班级群聊");
        Activity groups = next();
        tapRow(groups, "大一班班级群");
        Activity team = next();
        waitForText(team, "大一班班级群");
        tap(find(team.getWindow().getDecorView(), ImageButton.class));
        Activity info = next();
        tap(info.findViewById(R.id.ll_mute));
        Activity mute = next();

        // 陈静's switch, clear of the A-Z bar: she is muted in the team, then unmuted, and the switch follows
        waitForText(mute, "陈静");
        tap(muteSwitch(mute, "陈静"));
        waitFor("禁言成功", () -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NimStore.members.get("62001").get("hyww_30001").isMute());
        assertEquals(R.drawable.mute_item_btn_checked, shadowOf(muteSwitch(mute, "陈静").getDrawable()).getCreatedFromResId());
        tap(muteSwitch(mute, "陈静"));
        waitFor("解除禁言成功", () -> "解除禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!NimStore.members.get("62001").get("hyww_30001").isMute());
        assertEquals(R.drawable.mute_item_btn_nor, shadowOf(muteSwitch(mute, "陈静").getDrawable()).getCreatedFromResId());
    }

    /** The mute switch on the row of this member. */
    private static ImageView muteSwitch(Activity screen, String name) {
        return ((View) findText(screen, name).getParent()).findViewById(R.id.mute_item_check);
    }

    @Test
    public void groupChatPermissionTickIsStoredAndShownAfterTheReload() throws Exception {
        Activity main = login("13800138000", "abc123");
        Activity power = openMenu(main, "权限设置");
        tap(power.findViewById(R.id.notify_create_team));
        Activity permission = next();
        // 孙悦 may not create groups (seed), so the top box is not ticked
        waitFor("孙悦 unticked", () -> findText(permission, "孙悦") != null && !((CheckBox) findText(permission, "孙悦")).isChecked());
        assertTrue(((CheckBox) findText(permission, "陈静")).isChecked());
        assertTrue(!((CheckBox) permission.findViewById(R.id.notify_top)).isChecked());

        tapRow(permission, "刘洋");
        waitFor("刘洋 unticked after the reload", () -> !((CheckBox) findText(permission, "刘洋")).isChecked());
        assertEquals(1, server.store().where("im_create_forbidden", "user_id", 30002).size());

        // 全部创建 ticked lets every teacher create groups; unticked, it asks, and 确定 takes the right from all
        tap(permission.findViewById(R.id.notify_top));
        waitFor("孙悦 ticked after the reload", () -> ((CheckBox) findText(permission, "孙悦")).isChecked());
        assertTrue(server.store().rows("im_create_forbidden").isEmpty());
        settle(300);
        tap(permission.findViewById(R.id.notify_top));
        settle(300);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(ask, "确定取消所有老师创建群聊的权限吗？"));
        tap(ask, "确定");
        int teachers = ((ListView) permission.findViewById(R.id.notify_list)).getCount();
        waitFor("every teacher forbidden", () -> server.store().rows("im_create_forbidden").size() == teachers);
    }

    @Test
    public void circlePhotosComeBackToTheCircleAndEachPickerKeepsItsOwnLimit() throws Exception {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_circle));
        settle(500);
        tap(publishMenu(main).findViewById(R.id.icon_pub_picture));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        PhotoSelectActivity picker = picker(pick);
        tick(picker, 1);
        tick(picker, 2);
        tap(picker.findViewById(R.id.btn_submit));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CirclePublishAct.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getStringExtra("json_params").contains(photo(2).getName()));

        // a one-picture caller, then a comment's picker (the default limit less the one it holds)
        Context app = RuntimeEnvironment.getApplication();
        PhotoSelectActivity single = picker(new Intent(app, PhotoSelectActivity.class).putExtra("num", 1));
        tick(single, 1);
        tick(single, 2);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        PhotoSelectActivity comment = picker(new Intent(app, PhotoSelectActivity.class).putExtra("num", PhotoSelectActivity.maxNumber - 1));
        tick(comment, 1);
        tick(comment, 2);
        assertEquals("完成(2/29)", ((Button) comment.findViewById(R.id.btn_submit)).getText().toString());
        // a tapped photo opens large, where the select row (its tick and count) drops it
        GridView grid = comment.findViewById(R.id.gv_photo);
        tap(grid.getChildAt(1));
        Activity large = open(shadowOf(comment).getNextStartedActivity());
        tap(large, "已选2/29");
        assertEquals(1, shadowOf(large).getResultIntent().getIntExtra("selecNumber", 0));
        // a web page asks for 3 pictures with a count the bridge hands on as a number
        new WebJsBridge(comment, null).chooseImage("{\"picture_count\":\"3\"}");
        assertEquals(3, shadowOf(comment).getNextStartedActivity().getIntExtra("num", 0));
    }

    @Test
    public void circleVideoComesBackToTheCircleWhichOpensThePublishScreenWithIt() throws Exception {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_circle));
        settle(500);
        ShadowActivity.IntentForResult record = videoMenu(main);
        assertEquals(10002, record.requestCode);
        Activity recorder = open(record.intent);

        // a clip of 3.5 s (with room on the storage); the camera stand-in leaves the clip's file empty, the test puts a video there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        touch(recorder, MotionEvent.ACTION_DOWN);
        settle(3500);
        touch(recorder, MotionEvent.ACTION_UP);
        touch(recorder, MotionEvent.ACTION_DOWN);
        touch(recorder, MotionEvent.ACTION_UP);
        File[] clips = new File(ImportDefaults.RECORD_DIR).listFiles((dir, name) -> name.startsWith("android_") && name.endsWith(".mp4"));
        File clip = video(clips[clips.length - 1]);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        tap(icon(recorder, R.id.aliyun_complete_btn));
        waitFor("the recorder's result", recorder::isFinishing);

        // the recording outlives its clips: the publish screen holds it as the post's video
        shadowOf(main).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CirclePublishAct.class.getName(), publish.getComponent().getClassName());
        Activity posting = open(publish);
        assertEquals(View.VISIBLE, posting.findViewById(R.id.video_thumbnail_layout).getVisibility());
        back(posting);

        // a local video: importer, crop screen, editor; its export comes back to the circle
        ShadowActivity.IntentForResult again = videoMenu(main);
        Activity recorder2 = open(again.intent);
        // the device's media store holds two clips, newest first: the second one's row is tapped
        MatrixCursor store = new MatrixCursor(new String[] {"_id", "_data", "title", "mime_type", "duration", "date_added"});
        for (int i = 1; i <= 2; i++) {
            String path = video(new File(System.getProperty("java.io.tmpdir"), "media-local" + i + ".mp4")).getPath();
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            store.addRow(new Object[] {i, path, "clip" + i, "video/mp4", 4000, 3 - i});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return store;
            }
            public String getType(Uri uri) {
                return null;
            }
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        tap(icon(recorder2, R.id.aliyun_icon_default));
        Activity importer = next();
        RecyclerView list = importer.findViewById(R.id.video_list);
        waitFor("相册 and the two clips", () -> list.getChildCount() == 3);
        tap(list.getChildAt(2));
        tap(importer, "导入");
        assertTrue(importer.isFinishing());
        Activity crop = next();
        assertTrue(crop.getIntent().getStringExtra("video_path").endsWith("media-local2.mp4"));
        tap(crop.findViewById(R.id.qupai_crop_next));
        // a call comes in as the editor opens, before its first layout: it pauses, and is back when the call ends
        Activity editor = Robolectric.buildActivity(AliyunVideoEditAct.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .create().start().resume().pause().resume().visible().get();
        settle(200);
        // the filter panel it opens with: none
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无");
        tap(editor, "完成");
        waitFor("the editor's export", recorder2::isFinishing);
        shadowOf(main).receiveResult(again.intent, shadowOf(recorder2).getResultCode(), shadowOf(recorder2).getResultIntent());
        Activity post = next();
        ((EditText) post.findViewById(R.id.et_publish_content)).setText("大一班的春游视频");
        tap(post.findViewById(R.id.btn_right_v7));
        // not on wifi: the dialog asks before uploading (继续发布 | 取消)
        settle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "取消"));
        tap(dialog, "继续发布");

        // uploaded to the Qiniu stand-in, stored with its video, which the stand-in serves back
        waitFor("the post", () -> server.store().find("circle_articles", "text", "大一班的春游视频") != null);
        String key = server.store().find("circle_articles", "text", "大一班的春游视频").get("video_url").getAsString();
        try (InputStream in = new URL(server.baseUrl() + "qn/" + key).openStream()) {
            byte[] head = new byte[8];
            assertEquals(8, in.read(head));
            assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        }
        // the feed, reloaded, shows the post with the video at that address
        // the circle's pull view, the one holding its list (the hidden 发现 tab has one too)
        ((PullToRefreshView) main.findViewById(R.id.lv_time).getParent()).headerRefreshing();
        waitForText(main, "大一班的春游视频");
        ListAdapter feed = ((ListView) main.findViewById(R.id.lv_time)).getAdapter();
        String shown = null;
        for (int i = 0; i < feed.getCount(); i++) {
            if (feed.getItem(i) instanceof CircleV7Article && "大一班的春游视频".equals(((CircleV7Article) feed.getItem(i)).content.text)) {
                shown = ((CircleV7Article) feed.getItem(i)).content.video.getVideoUrl();
            }
        }
        assertEquals(server.baseUrl() + "qn/" + key, shown);
        editor.getWindowManager().removeViewImmediate(editor.getWindow().getDecorView());
    }

    @Test
    public void anExportWhoseThumbnailCannotBeTakenIsReportedAsFailed() throws Exception {
        Activity main = login("13800138000", "abc123");
        // a local clip of 4 s with no frame to take, cropped and opened in the editor
        String path = video(new File(System.getProperty("java.io.tmpdir"), "media-noframe.mp4")).getPath();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Activity editor = open(new Intent(main, AliyunVideoEditAct.class).putExtra("project_file_path", path)
                .putExtra("need_record", true).putExtra("isdraft", false).putExtra("isCrop", true));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无");
        tap(editor, "完成");
        // the export is written, but its thumbnail can't be taken: the editor says it failed
        waitFor("the failure", () -> "合成失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playTappedOnAProjectTheEditorCannotOpenLeavesTheEditorToItsBackButton() throws Exception {
        Activity main = login("13800138000", "abc123");
        // a project without clips: its thumbnails are read, but the editor can't start on it
        File project = new File(System.getProperty("java.io.tmpdir"), "media-noclips.json");
        try (FileOutputStream out = new FileOutputStream(project)) {
            out.write("{\"clips\":[]}".getBytes("UTF-8"));
        }
        String path = video(new File(System.getProperty("java.io.tmpdir"), "media-noclips.mp4")).getPath();
        Activity editor = open(new Intent(main, AliyunVideoEditAct.class).putExtra("project_file_path", path)
                .putExtra("project_json_path", project.getPath()).putExtra("need_record", true).putExtra("isdraft", false));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无");
        tap(icon(editor, R.id.play_button));
        tap(editor.findViewById(R.id.aliyun_back));
        assertTrue(editor.isFinishing());
    }

    private static ShadowActivity.IntentForResult videoMenu(Activity main) {
        tap(publishMenu(main).findViewById(R.id.icon_pub_video));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** The circle's publish menu, opened (its entries slid into their columns). */
    private static Dialog publishMenu(Activity main) {
        tap(main.findViewById(R.id.iv_publish));
        settle(1000);
        return ShadowDialog.getLatestDialog();
    }

    /** The image button shows, with its picture, where a finger can reach it. */
    private static View icon(Activity screen, int id) {
        ImageView view = screen.findViewById(id);
        assertTrue(view.isShown() && view.getDrawable() != null && view.getWidth() > 0);
        return view;
    }

    private static void touch(Activity recorder, int action) {
        icon(recorder, R.id.aliyun_record_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        settle(50);
    }

    /** A small video file at the place (no encoder runs here: its bytes are only copied and named). */
    private static File video(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'});
        }
        return file;
    }

    /** Opens the picker and hands it, through its 相册 button, an album of two picture files. */
    private static PhotoSelectActivity picker(Intent intent) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSelectActivity picker = (PhotoSelectActivity) open(intent);
        tap(picker.findViewById(R.id.btn_right_btn));
        AlbumInfo album = new AlbumInfo();
        for (int i = 1; i <= 2; i++) {
            album.photos.add(new PhotoData(i, photo(i).getPath(), photo(i).getPath(), 0));
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("album", album));
        settle(100);
        return picker;
    }

    /** Taps the tick of the picker's photo at this place (0 is the camera). */
    private static void tick(PhotoSelectActivity picker, int position) {
        tap(((GridView) picker.findViewById(R.id.gv_photo)).getChildAt(position).findViewById(R.id.photo_select));
    }

    private static File photo(int i) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "media-photo" + i + ".jpg");
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        return file;
    }

    @Test
    public void chatButtonOnlyForAnActivatedOtherPersonAndAGroupNotificationKeepsTheClassGroups() {
        Activity main = login("13800138000", "abc123");
        tap(main.findViewById(R.id.rb_main_msg));
        // the pages the contact list opens for 周芳, who has not activated the app (no message
        // button), and for oneself (the button opens no chat)
        Activity inactive = open(contactPage(30004, 2));
        waitForText(inactive, "周芳保育员");
        assertTrue(inactive.findViewById(R.id.img_message).getVisibility() != View.VISIBLE);
        Activity own = open(contactPage(10001, 3));
        waitForText(own, "王丽园长");
        assertTrue(own.findViewById(R.id.img_message).getVisibility() == View.VISIBLE);
        tap(own.findViewById(R.id.img_message));
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        back(own);
        back(inactive);

        // a change in 大一班班级群 leaves a team notification as its last message
        waitForText(main, "各班级群聊");
        NIMClient.getService(TeamService.class).updateTeam("62001", TeamFieldEnum.Announcement, "明天春游");
        settle(100);
        tapRow(main, "各班级群聊");
        Activity groups = next();
        waitForText(groups, "各班班级群（3）");
        waitForText(groups, "大一班班级群");
    }

    private static Intent contactPage(int userId, int type) {
        UserInfo user = new UserInfo();
        user.user_id = userId;
        user.type = type;
        return new Intent(RuntimeEnvironment.getApplication(), MTorMInfoAct.class).putExtra("UserInfo", user);
    }

    /** Logs the IM stand-in in as that user's account, as the user's own device would. */
    private static void imLogin(int userId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("hyww_" + userId, "hyww_" + userId + "_123456"));
        settle(100);
    }

    private static void send(Activity chat, String text) {
        find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        tap(find(chat.getWindow().getDecorView(), Button.class));
        settle(100);
    }

    /** Taps the list row showing this text. */
    protected static void tapRow(Activity activity, String text) {
        View view = waitForText(activity, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
