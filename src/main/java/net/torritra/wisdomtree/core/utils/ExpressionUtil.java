/*
 * Slices the three icon pages from EmoticonUtils once, at class load, into arrays of 24, 24 and 23
 * ids.
 */
package net.torritra.wisdomtree.core.utils;

/**
 * 表情面板三页的图片，顺序与 EmoticonUtils 的 (页, 位置) 一致
 */
public class ExpressionUtil {

    public static final int[] firstPageIcons = EmoticonUtils.getPageIcons(0);

    public static final int[] secondPageIcons = EmoticonUtils.getPageIcons(1);

    public static final int[] thirdPageIcons = EmoticonUtils.getPageIcons(2);
}
