package net.torritra.wisdomtree.core.notice;

/**
 * Static throttle shared by every caller in the process.
 */
public class ClickDebouncer {

    private static long lastClickTime;

    /**
     * 连续点击时，需要延迟的时间，单位毫秒
     */
    private static final long DELAY_TIME = 1000;

    public static boolean isRapidClick() {
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        // A zero or negative interval, such as after a clock change, counts as a fresh click. Only
        // accepted clicks reset the window, so a burst of taps cannot keep extending it.
        if (0 < interval && interval < DELAY_TIME) {
            result = true;
        } else {
            lastClickTime = currentTime;
        }
        return result;
    }
}
