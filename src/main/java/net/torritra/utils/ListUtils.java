/*
 * Collection size helper that counts a null collection as empty.
 */
package net.torritra.utils;

import java.util.Collection;

public class ListUtils {

    /**
     * 集合大小，null 视为 0
     */
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
