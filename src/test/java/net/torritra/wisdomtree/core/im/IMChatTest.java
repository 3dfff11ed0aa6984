/*
 * Runs one message between two app users through WYHelper, switching the logged-in account
 * partway. The order is fixed: log in as user 1, open the chat that ChatNavigator starts, send,
 * then log out and log in again as user 2 to read the peer's side.
 */
package net.torritra.wisdomtree.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.torritra.wangyilibrary.bean.ZHSuserinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * IM through the app's helper: a message sent in the chat that ChatNavigator opens shows in the
 * sender's recent contacts, and reaches the peer as unread until the peer clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {

    @Test
    public void sentMessageIsUnreadForThePeerUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        WYHelper helper = WYHelper.getInstance();
        helper.login(1);
        assertTrue(helper.isLoggedIn());
        // getImAccount maps an app user id to its IM account; the peer's account is also the key
        // for its recent contact.
        String me = helper.getImAccount(1);
        String peer = helper.getImAccount(2);

        ZHSuserinfo userInfo = new ZHSuserinfo();
        userInfo.setAccount(peer);
        ChatNavigator.getInstance().sendSuserinfo(app, userInfo, 1);
        // ChatNavigator starts the chat from the application context, so the intent is read from
        // the application's shadow and used to build the activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(BaseMessageActivity.class, started).setup().get();
        // The first EditText and the first Button found depth-first serve as the input box and the
        // send button.
        find(chat.getWindow().getDecorView(), EditText.class).setText("你好");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        assertEquals("你好", helper.getRecentContact(peer).content);
        // The sender's own message leaves its unread count at 0.
        assertEquals(0, helper.getRecentContact(peer).unreadCount);

        helper.logout(app);
        helper.relogin(2);
        assertEquals("你好", helper.getRecentContact(me).content);
        assertEquals(1, helper.getRecentContact(me).unreadCount);
        helper.clearUnreadCount(me, SessionTypeEnum.P2P);
        // The recent contacts are reloaded before the unread count is checked again.
        helper.getRecentContacts(0);
        assertEquals(0, helper.getRecentContact(me).unreadCount);
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it matches, otherwise the first
     * match among its children in order, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
