// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息撤回过滤器：返回 true 的撤回不处理，消息留着。
 */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
