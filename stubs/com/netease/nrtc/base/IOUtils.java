// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.base;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭。
 */
public final class IOUtils {

    /** null 不管，关闭时的异常不抛出 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}
