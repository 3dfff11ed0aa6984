// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.model;

/**
 * 本地反垃圾（敏感词库）的检查结果：操作类型（0 没命中，1 替换，2 拦截在本地，3 交给服务器）
 * 和处理后的文本。
 */
public class LocalAntiSpamResult {

    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

}
