// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team.constant;

/**
 * 群消息提醒：All 全部提醒，Mute 不提醒。
 */
public enum TeamMessageNotifyTypeEnum {
    All, Mute
}
