/*
 * Chat room list for the viewer side; it adds nothing to ChatAdapter.
 */
package net.torritra.wisdomtree.core.live.adapter;

import android.content.Context;

import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 观看端的聊天室消息列表，与主播端相同
 */
public class ChatRoomAdapter extends ChatAdapter {

	public ChatRoomAdapter(Context context, String roomId, UserInfo user) {
		super(context, roomId, user);
	}
}
