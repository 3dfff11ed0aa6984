/*
 * Holds only the callback type through which a chat message string is handed on.
 */
package net.torritra.wisdomtree.core.live.widget;

/**
 * 主播端发送聊天消息
 */
public class MessageSender {

	public interface SendListener {
		void sendMessage(String message);
	}
}
