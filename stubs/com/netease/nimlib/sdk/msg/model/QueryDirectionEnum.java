// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.model;

/**
 * 查询消息记录的方向：QUERY_OLD 查锚点之前的，QUERY_NEW 查之后的。
 */
public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
