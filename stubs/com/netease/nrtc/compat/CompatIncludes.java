// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.compat;

import java.io.Serializable;

/**
 * 一组包含的取值（如一个机型支持的音频 MIME 类型）。
 */
public class CompatIncludes<T> implements Serializable {

    public final T[] mIncludes;

    public CompatIncludes(T[] includes) {
        this.mIncludes = includes;
    }
}
