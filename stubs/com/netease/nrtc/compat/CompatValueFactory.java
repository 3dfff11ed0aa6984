// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.compat;

import java.lang.reflect.Array;

/**
 * 包含和排除的取值：CompatManager.findAll 合并各项的包含，再去掉排除的。
 */
public class CompatValueFactory<T> extends CompatIncludes<T> {

    public final T[] mExcludes;

    private CompatValueFactory(T[] includes, T[] excludes) {
        super(includes);
        this.mExcludes = excludes;
    }

    /** null 当作空数组 */
    @SuppressWarnings("unchecked")
    public static <T> CompatValueFactory<T> create(T[] includes, T[] excludes, Class<T> type) {
        T[] none = (T[]) Array.newInstance(type, 0);
        return new CompatValueFactory<>(includes != null ? includes : none, excludes != null ? excludes : none);
    }
}
