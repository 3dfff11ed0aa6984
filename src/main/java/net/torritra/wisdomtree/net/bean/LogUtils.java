package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志工具类
 */
public class LogUtils {
    public static List<LogBean> logList = null;
    public final static int LOGTYPE_REQUEST = 1001;
    public final static int LOGTYPE_RESULT = 1002;

    /**
     * Every construction replaces the shared static logList with a new empty list, dropping
     * earlier entries. The list stays null until the first instance is made.
     */
    public LogUtils() {
        logList = new ArrayList<>();
    }
}
