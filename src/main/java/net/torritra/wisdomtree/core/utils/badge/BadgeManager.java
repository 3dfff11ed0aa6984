/*
 * Stores one unread-push counter in a private SharedPreferences file opened through the
 * application context, so every instance from create reads and writes the same value. Incrementing
 * reads the stored count and writes back one more with apply, which updates memory at once and
 * writes to disk in the background.
 */
package net.torritra.wisdomtree.core.utils.badge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 桌面图标角标的未读推送数：收到推送加一，进入应用清零，数存在 SharedPreferences 里
 */
public class BadgeManager {

    private static final String PREFS = "app_badge";

    private static final String KEY_COUNT = "receiver_count";

    private final SharedPreferences prefs;

    private BadgeManager(Context context) {
        // The application context is used so an instance never holds on to the activity it was
        // created from.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static BadgeManager create(Context context) {
        return new BadgeManager(context);
    }

    public int getReceiverCount() {
        // Returns 0 when the counter has never been written.
        return prefs.getInt(KEY_COUNT, 0);
    }

    public void incrementReceiverCount() {
        prefs.edit().putInt(KEY_COUNT, getReceiverCount() + 1).apply();
    }

    public void resetReceiverCount() {
        prefs.edit().putInt(KEY_COUNT, 0).apply();
    }
}
