// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一次通话的信息：通话 id、对方帐号、类型、时间、本人 uid、配置、扩展、服务器地址、帐号到 uid 的表，
 * 是不是来电、是不是加入已有的通话。
 */
public class c implements Serializable {

    private long chatId;
    private String account;
    private AVChatType type;
    private long timeTag;
    private long uid;
    private String config;
    private String extra;
    private List<String> servers;
    private List<String> turnServers;
    private Map<String, Long> accountUids;
    private boolean incoming;
    private boolean join;

    public c() {
    }

    public c(long chatId, String account, AVChatType type) {
        this.chatId = chatId;
        this.account = account;
        this.type = type;
    }

    public c(long chatId, String account, AVChatType type, long timeTag) {
        this(chatId, account, type);
        this.timeTag = timeTag;
    }

    public void a(long chatId) {
        this.chatId = chatId;
    }

    public void a(String account) {
        this.account = account;
    }

    public void a(AVChatType type) {
        this.type = type;
    }

    public void a(boolean incoming) {
        this.incoming = incoming;
    }

    public void a(List<String> servers) {
        this.servers = servers;
    }

    public void a(Map<String, Long> accountUids) {
        this.accountUids = accountUids;
    }

    public void b(long timeTag) {
        this.timeTag = timeTag;
    }

    public void b(String extra) {
        this.extra = extra;
    }

    public void b(boolean join) {
        this.join = join;
    }

    public void c(long uid) {
        this.uid = uid;
    }

    public void c(String config) {
        this.config = config;
    }

    public void e(List<String> turnServers) {
        this.turnServers = turnServers;
    }
}
