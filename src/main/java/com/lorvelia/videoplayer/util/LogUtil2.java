package com.lorvelia.videoplayer.util;

import android.util.Log;

public class LogUtil2 {
    public static int level = 0;

    public static void info(boolean debug, String tag, String msg) {
        // Info is printed only when debug is true and level is at most 4; raising level above 4
        // silences it.
        if (debug && level <= 4) {
            Log.i(tag, msg);
        }
    }

    public static void error(boolean debug, String tag, String msg) {
        // Errors still print up to level 6.
        if (debug && level <= 6) {
            Log.e(tag, msg);
        }
    }
}
