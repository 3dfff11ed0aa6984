/*
 * Opens ChatActivity on a group conversation holding one received message and checks its message
 * adapter as a text is sent and a message deleted. Setup puts the user into the static
 * App.userInfo and the message into ImManager's shared conversation before the activity is built,
 * since the activity reads both when it starts. tearDown clears both so that other tests start
 * without them.
 */
package net.torritra.wisdomtree.core.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.utils.ImManager;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.im.adapter.MessageAdapter;
import net.torritra.wisdomtree.net.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ChatActivity activity;
    private ListView list;
    private MessageAdapter adapter;

    @Before
    public void openGroupChat() {
        App.userInfo = new UserInfo();
        App.userInfo.user_id = 7;
        // The message comes from "9", not from user 7, so it counts as someone else's received
        // message in group g1.
        ImManager.getInstance().getConversation("g1").session.addMessage(
                new IMMsg(EMMessage.Direct.RECEIVE, IMMsg.Type.TXT, IMMsg.ChatType.GroupChat, "9", "g1", "早上好"));
        // chatType 2 with groupId selects the group chat; fromUser passes the same logged-in user.
        Intent intent = new Intent().putExtra("chatType", 2).putExtra("groupId", "g1")
                .putExtra("groupName", "大一班").putExtra("fromUser", App.userInfo);
        activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.list);
        adapter = (MessageAdapter) list.getAdapter();
    }

    @After
    public void tearDown() {
        ImManager.getInstance().clearConversation("g1");
        App.userInfo = null;
    }

    /** The stored message shows as a received row; a sent text is added as the user's own row. */
    @Test
    public void showsConversationAndSendsText() {
        assertEquals(1, adapter.getCount());
        // View type 1 is a received row; the sent row below gets type 0.
        assertEquals(1, adapter.getItemViewType(0));
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("你好");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(2, adapter.getCount());
        assertEquals(0, adapter.getItemViewType(1));
        // A null convertView makes the adapter inflate a fresh row for position 1.
        View row = adapter.getView(1, null, list);
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    /** Long-pressing a row opens the context menu; its delete answer removes the message. */
    @Test
    public void contextMenuDeleteRemovesMessage() {
        adapter.getView(0, null, list).performLongClick();
        ShadowActivity shadow = shadowOf(activity);
        // The long press starts the menu activity for a result, carrying the row position.
        Intent menu = shadow.getNextStartedActivityForResult().intent;
        assertEquals(0, menu.getIntExtra("position", -1));
        // Result code 2 with position 0 is taken as delete: the message leaves both the adapter
        // and the stored conversation.
        shadow.receiveResult(menu, 2, new Intent().putExtra("position", 0));
        assertEquals(0, adapter.getCount());
        assertEquals(0, ImManager.getInstance().getConversation("g1").session.getMsgCount());
    }
}
