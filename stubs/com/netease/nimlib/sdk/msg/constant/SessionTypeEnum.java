// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.constant;

/**
 * 会话类型：单聊、群聊。
 */
public enum SessionTypeEnum {
    None, P2P, Team
}
