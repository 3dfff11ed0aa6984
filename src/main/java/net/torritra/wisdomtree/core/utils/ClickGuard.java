/*
 * Reports a click as repeated when it comes within one second of the last accepted click; only
 * accepted clicks reset the timer.
 */
package net.torritra.wisdomtree.core.utils;

public class ClickGuard {
    // 连续点击限制
    private static long lastClickTime;

    // 是否是连续点击
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
