package net.torritra.wisdomtree.core.utils;

public class ClickThrottle {
    private static long lastClickTime;


    /**
     * Returns true when called within 1000 ms of the last accepted click; the timestamp only
     * advances on accepted clicks, so repeated taps cannot extend the window.
     */
    public static boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        long spaceTime = nowTime - lastClickTime;
        // A zero or negative gap, as on the very first call or after a clock change, counts as a
        // normal click.
        if (0 < spaceTime && spaceTime < 1000) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }
}
