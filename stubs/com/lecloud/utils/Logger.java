// Stand-in for the LeCloud player's Logger (served by no registry): writes to the platform log.
package com.lecloud.utils;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
