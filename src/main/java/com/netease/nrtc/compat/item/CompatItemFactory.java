package com.netease.nrtc.compat.item;

/**
 * 配置项工厂
 */
public final class CompatItemFactory {

    /**
     * 从本地加载
     */
    public static CompatItem createFileItem(String path, CompatInfo info) {
        // The item constructors are package-private and do their loading at once, so callers
        // outside the package build items here.
        return new FileCompatItem(path, info);
    }

    /**
     * 从URL加载
     */
    public static CompatItem createUrlItem(String url, String dir, CompatInfo info) {
        return new UrlCompatItem(url, dir, info);
    }

}
