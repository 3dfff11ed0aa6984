// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * 通知消息的过滤器：返回 true 的消息不存库，也不进最近会话。
 */
public interface IMMessageFilter extends Serializable {
    boolean shouldIgnore(IMMessage message);
}
