// Stand-in for the Aliyun short-video SDK's StringUtils (served by no registry).
package com.aliyun.common.utils;

public class StringUtils {

    /** The file name in a path, without its extension: /a/b/pack.zip gives pack. */
    public static String subString(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
