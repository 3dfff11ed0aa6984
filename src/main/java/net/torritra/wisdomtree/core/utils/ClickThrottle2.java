package net.torritra.wisdomtree.core.utils;

public class ClickThrottle2 {

    /**
     * Shared across all callers, so a click anywhere suppresses clicks everywhere for one second.
     */
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long current = System.currentTimeMillis();
        long timeD = current - lastClickTime;
        // If the clock goes backwards, timeD is negative, the click counts as not rapid, and the
        // timestamp resets.
        if (timeD > 0 && timeD < 1000) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

}
