// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team.constant;

/**
 * 群资料的字段（Ext_Server 是服务器写的扩展，如 {"group_type":3}）。
 */
public enum TeamFieldEnum {
    Name, ICON, Announcement, Ext_Server
}
