// Stand-in for Alibaba Cloud Push's CustomNotificationBuilder (the SDK is served by no registry): the
// notification styles, by the id a push names.
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder instance = new CustomNotificationBuilder();
    private final SparseArray<BasicCustomPushNotification> styles = new SparseArray<BasicCustomPushNotification>();

    public static CustomNotificationBuilder getInstance() {
        return instance;
    }

    /** Ids start at 1; false for an id below it or no style. */
    public boolean setCustomNotification(int id, BasicCustomPushNotification notification) {
        if (id < 1 || notification == null) {
            return false;
        }
        styles.put(id, notification);
        return true;
    }
}
