/*
 * Starts LivePlayerAct with a stream bean whose chatRoomInfo JSON names room1, after storing one
 * message in that room's conversation in ImManager, then checks the chat list and the flower
 * button. tearDown clears the static user and the room conversation, since both outlive the test.
 */
package net.torritra.wisdomtree.core.live.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.utils.ImManager;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.live.anim.HeartLayout;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.live.StreamListResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActTest {

    @After
    public void tearDown() {
        ImManager.getInstance().clearConversation("room1");
        App.userInfo = null;
    }

    /** The room's stored messages show in the chat list; a flower tap sends a heart floating up. */
    @Test
    public void showsRoomChatAndFlowerAddsHeart() {
        App.userInfo = new UserInfo();
        App.userInfo.user_id = 7;
        IMMsg msg = new IMMsg(EMMessage.Direct.RECEIVE, IMMsg.Type.TXT, IMMsg.ChatType.ChatRoom, "9", "room1", "老师好");
        msg.setFromName("小明");
        ImManager.getInstance().getConversation("room1").session.addMessage(msg);
        // StreamInfo is an inner class, so it is built through an outer StreamListResult instance.
        StreamListResult.StreamInfo stream = new StreamListResult().new StreamInfo();
        stream.id = "s1";
        stream.name = "园长";
        stream.liveRtmpUrl = "rtmp://localhost/live/s1";
        // The id under data must match the room1 conversation filled above, or the chat list stays
        // empty.
        stream.chatRoomInfo = "{\"data\":{\"id\":\"room1\"}}";
        LivePlayerAct activity = Robolectric.buildActivity(LivePlayerAct.class,
                new Intent().putExtra("stream", stream)).setup().get();

        ListView chatList = (ListView) activity.findViewById(R.id.lv_chat_list);
        assertEquals(1, chatList.getAdapter().getCount());
        TextView row = (TextView) chatList.getAdapter().getView(0, null, chatList);
        // A row shows the sender name, a full-width colon and the text.
        assertEquals("小明：老师好", row.getText().toString());

        HeartLayout hearts = (HeartLayout) activity.findViewById(R.id.heart_layout);
        activity.findViewById(R.id.iv_live_setting_or_flower).performClick();
        // One tap adds exactly one child view to the HeartLayout.
        assertEquals(1, hearts.getChildCount());
    }
}
