/*
 * Thin wrapper over android.util.Log that gates output on a global flag or on a per-call flag.
 * Every message passes through String.valueOf, so a null message is logged as the text "null".
 */
package net.torritra.utils;

import android.util.Log;

/**
 * 日志工具：不带开关的 debug/info/verbose 只在 enabled 时输出，error/warn 总是输出；
 * 带 boolean 的重载以该参数为开关。
 */
public class LogUtils2 {
    /**
     * Public and mutable, so any code can switch the ungated verbose, debug and info calls on at
     * runtime.
     */
    public static boolean enabled = false;

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(boolean show, String tag, String msg) {
        if (show) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void info(boolean show, String tag, String msg) {
        if (show) Log.i(tag, String.valueOf(msg));
    }

    /**
     * Alias of info(show, tag, msg), so it logs at info level.
     */
    public static void log(boolean show, String tag, String msg) {
        info(show, tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(boolean show, String tag, String msg) {
        if (show) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(boolean show, String tag, String msg) {
        if (show) Log.e(tag, String.valueOf(msg));
    }

    /**
     * Short alias of error(tag, msg), which logs whatever the flag says.
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
