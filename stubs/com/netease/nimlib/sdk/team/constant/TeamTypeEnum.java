// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team.constant;

/**
 * 群类型。
 */
public enum TeamTypeEnum {
    Normal, Advanced
}
