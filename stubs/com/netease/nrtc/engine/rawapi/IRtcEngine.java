// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.engine.rawapi;

/**
 * 音视频引擎。这里没有引擎，只有版本号（配置缓存按它失效）。
 */
public abstract class IRtcEngine {

    private static final int VERSION_CODE = 1;

    public static int versionCode() {
        return VERSION_CODE;
    }
}
