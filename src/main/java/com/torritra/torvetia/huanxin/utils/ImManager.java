/*
 * A singleton that keeps chat state in memory: conversations by chat id, a global map from id to
 * message, group names and the shielded group list. Each conversation wraps a LocalConversation.
 * Its addMessage and removeMessage keep its ordered list and the global map in step, so paging and
 * lookup by id read the same data. clearConversation undoes both. login stores the application
 * context for notifications and then reports failure.
 */
package com.torritra.torvetia.huanxin.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信聊天的入口：登录、会话（单聊、群聊、聊天室都按会话 id 取）、按 id 或位置取消息、分页加载、
 * 群名、屏蔽的群和新消息通知。会话里的消息按加入的先后保存在本机。
 * 这个版本没有环信的服务（SDK 不随应用提供），登录总是失败，消息只存在本机。
 */
public class ImManager {

    public interface LoginCallback {
        void onSuccess();

        void onError(int code, String message);

        void onProgress(int code, String message);
    }

    /** 新消息的通知栏提醒 */
    public static class Notifier {
        public static final int NOTIFY_ID = 0x1a2b;
        private Context context;

        /** 进入聊天页时清掉通知栏里的新消息提醒 */
        public void reset() {
            // Does nothing until login has stored a context.
            if (context != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
            }
        }
    }

    /** 记下自己的消息的会话 */
    static class LocalConversation extends EMConversation {
        final List<IMMsg> messages = new ArrayList<IMMsg>();

        LocalConversation(String userName) {
            super(userName);
        }

        @Override
        public void addMessage(EMMessage message) {
            // The parent stores the message too; the list here keeps insertion order for paging.
            super.addMessage(message);
            // Messages that are not IMMsg are wrapped by the copy constructor, which keeps only
            // their id.
            IMMsg msg = message instanceof IMMsg ? (IMMsg) message : new IMMsg(message);
            messages.add(msg);
            // A duplicate id replaces the earlier entry in this map, but both stay in the list.
            getInstance().messagesById.put(msg.getMsgId(), msg);
        }

        @Override
        public void removeMessage(String msgId) {
            super.removeMessage(msgId);
            for (int i = 0; i < messages.size(); i++) {
                // Only the first entry with this id is removed.
                if (messages.get(i).getMsgId().equals(msgId)) {
                    messages.remove(i);
                    break;
                }
            }
            getInstance().messagesById.remove(msgId);
        }
    }

    private static ImManager instance;

    private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
    final Map<String, IMMsg> messagesById = new HashMap<String, IMMsg>();
    private final Map<String, String> groupNames = new HashMap<String, String>();
    private final Notifier notifier = new Notifier();
    private ArrayList<String> shieldGroupList = new ArrayList<String>();
    private boolean loggedIn;

    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void login(Context context, int userId, LoginCallback callback) {
        // The application context keeps no Activity alive, and Notifier.reset needs it.
        notifier.context = context.getApplicationContext();
        loggedIn = false;
        if (callback != null) {
            callback.onError(-1, "此版本没有环信聊天服务");
        }
    }

    /**
     * Synchronized so that two callers asking for the same id get one shared Conversation.
     */
    public synchronized Conversation getConversation(String chatId) {
        Conversation conversation = conversations.get(chatId);
        if (conversation == null) {
            // New conversations always start empty, because messages exist only in memory.
            conversation = new Conversation(new LocalConversation(chatId));
            conversations.put(chatId, conversation);
        }
        return conversation;
    }

    public synchronized void clearConversation(String chatId) {
        Conversation conversation = conversations.remove(chatId);
        if (conversation != null) {
            // Each id is dropped from the global map so that getMessageById no longer finds
            // messages from the cleared chat.
            for (IMMsg msg : messages(conversation)) {
                messagesById.remove(msg.getMsgId());
            }
        }
    }

    public IMMsg getMessageAt(Conversation conversation, int position) {
        List<IMMsg> list = messages(conversation);
        // Positions out of range, including negative ones, return null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public IMMsg getMessageById(String msgId) {
        return msgId == null ? null : messagesById.get(msgId);
    }

    /** msgId 之前（更早）的最多 pageSize 条，按时间先后 */
    public ArrayList<IMMsg> loadMoreMessages(Conversation conversation, String msgId, int pageSize) {
        List<IMMsg> list = messages(conversation);
        int end = 0;
        // If msgId is absent or null, end reaches the list size, so the newest page is returned.
        while (end < list.size() && !list.get(end).getMsgId().equals(msgId)) {
            end++;
        }
        // Takes up to pageSize entries before end, oldest first: with 10 messages, msgId at index
        // 7 and pageSize 5, this returns indices 2 to 6.
        return new ArrayList<IMMsg>(list.subList(Math.max(0, end - pageSize), end));
    }

    public void putGroupName(String groupId, String groupName) {
        // Null or empty names are ignored, so any earlier name is kept.
        if (groupName != null && groupName.length() > 0) {
            groupNames.put(groupId, groupName);
        }
    }

    public String getGroupName(String groupId) {
        return groupNames.get(groupId);
    }

    public void setShieldGroupList(ArrayList<String> groupIds) {
        // Stores the caller's list itself, so later changes to it affect isShielded; null becomes
        // an empty list.
        shieldGroupList = groupIds == null ? new ArrayList<String>() : groupIds;
    }

    /** 屏蔽了的群不提醒新消息 */
    public boolean isShielded(String groupId) {
        return shieldGroupList.contains(groupId);
    }

    public File getImageDir() {
        // A fixed path under external storage; the directory is not created here.
        return new File(Environment.getExternalStorageDirectory(), "TorveTia/huanxin/image");
    }

    private static List<IMMsg> messages(Conversation conversation) {
        // Anything not backed by a LocalConversation yields a new empty list, so readers see no
        // messages.
        if (conversation != null && conversation.session instanceof LocalConversation) {
            return ((LocalConversation) conversation.session).messages;
        }
        return new ArrayList<IMMsg>();
    }
}
