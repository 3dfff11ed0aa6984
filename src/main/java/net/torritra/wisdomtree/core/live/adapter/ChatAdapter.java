/*
 * Shows a live chat room as one text line per message, in the form sender, full-width colon, body,
 * with "我" (me) shown for messages from the current user. The adapter keeps only the conversation
 * object that refresh fetched; count and items are read from it each time the list asks, so new
 * messages appear only after refresh runs.
 */
package net.torritra.wisdomtree.core.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.utils.ChatIdUtils;
import com.torritra.torvetia.huanxin.utils.ImManager;

import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 直播聊天室的消息列表：每行“发送者：内容”，自己发的显示“我”
 */
public class ChatAdapter extends BaseAdapter {
	private Context context;
	private String roomId;
	private UserInfo user;
	private Conversation conversation;

	public ChatAdapter(Context context, String roomId, UserInfo user) {
		this.context = context;
		this.roomId = roomId;
		this.user = user;
	}

	/**
	 * 重新读取聊天室会话并刷新列表
	 */
	public void refresh() {
		conversation = ImManager.getInstance().getConversation(roomId);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns 0 until refresh has run or while the conversation has no session, so the list is
		// empty rather than failing.
		return conversation == null || conversation.getSession() == null ? 0 : conversation.getSession().getMsgCount();
	}

	@Override
	public IMMsg getItem(int position) {
		// Reads the message straight from the conversation on each call, with no local copy.
		return ImManager.getInstance().getMessageAt(conversation, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			// Creates a plain white TextView with a black shadow, so the text stays readable over
			// the video.
			textView = new TextView(context);
			textView.setTextColor(Color.WHITE);
			textView.setShadowLayer(2, 1, 1, Color.BLACK);
		}
		IMMsg msg = getItem(position);
		if (msg != null) {
			// Compares the chat id derived from the current user with the message sender; with no
			// user, every message shows the sender's name.
			boolean mine = user != null && ChatIdUtils.fromUserId(user.user_id).equals(msg.getFrom());
			textView.setText((mine ? "我" : msg.getFromName()) + "：" + msg.getMessage());
		}
		return textView;
	}
}
