package net.torritra.wisdomtree.schoolmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.server.JobTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The media area's jobs (消息 tab and IM chats, group chat permission, photo picker, short video) against the stand-in. */
// a tall screen, so that every row of the short lists is laid out
@Config(qualifiers = "w360dp-h2000dp")
public class MediaJobsTest extends JobTestBase {

    @Test
    public void messageTabSingleChatAndClassGroupChatReachTheTeachers() {
        Activity main = login("13800138000", "abc123");
        main.findViewById(R.id.rb_main_msg).performClick();
        waitForText(main, "阳光幼儿园教师群");
        waitForText(main, "各班级群聊");

        // 通讯录 -> 陈静 -> her page -> chat
        tapRow(main, "通讯录");
        Activity contacts = next();
        tapRow(contacts, "陈静 (班主任)");
        Activity info = next();
        waitForText(info, "陈静班主任");
        waitFor("the message button", () -> info.findViewById(R.id.img_message).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.img_message).performClick();
        Activity chat = next();
        send(chat, "陈老师您好");

        // back on the tab, the single chat is a row with the text
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitForText(main, "陈老师您好");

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

    /** Logs the IM stand-in in as that user's account, as the user's own device would. */
    private static void imLogin(int userId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("hyww_" + userId, "hyww_" + userId + "_123456"));
        settle(100);
    }

    private static void send(Activity chat, String text) {
        find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        settle(100);
    }

    /** Taps the list row showing this text, as the list hands a row tap to its listener. */
    protected static void tapRow(Activity activity, String text) {
        View view = waitForText(activity, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        settle(100);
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
