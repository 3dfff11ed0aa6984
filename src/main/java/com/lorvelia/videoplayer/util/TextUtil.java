package com.lorvelia.videoplayer.util;

import java.text.SimpleDateFormat;

public class TextUtil {
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance needs outside synchronization.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static boolean isEmpty(String str) {
        // The literal text "null", in any case, counts as empty, as do null and "".
        return str == null || str.length() == 0 || str.equalsIgnoreCase("null");
    }
}
