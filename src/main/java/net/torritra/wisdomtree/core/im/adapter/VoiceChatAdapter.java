/*
 * Message list for the voice chat page; it adds nothing and behaves exactly like MessageAdapter
 * for the given chatId and user.
 */
package net.torritra.wisdomtree.core.im.adapter;

import android.content.Context;

import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 语音聊天页的消息列表：会话 chatId 里的消息（语音、图片），行与操作同 MessageAdapter。
 */
public class VoiceChatAdapter extends MessageAdapter {

    public VoiceChatAdapter(Context context, String chatId, UserInfo currentUser) {
        super(context, chatId, currentUser);
    }
}
