// Stand-in for Alibaba Cloud Push's CloudPushService (the SDK is served by no registry). There is no
// push server here: register opens the local channel, aliases, tags and the quiet hours are kept on
// the device; messages reach the app's AliyunMessageIntentService (see there).
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private Context context;
    private String deviceId;
    private Class<? extends AliyunMessageIntentService> intentService;
    private int smallIcon;
    private final Set<String> aliases = new LinkedHashSet<String>();
    private final Set<String> tags = new LinkedHashSet<String>();
    private int[] doNotDisturb = {0, 0, 0, 0};

    public void register(Context context, CommonCallback callback) {
        if (context == null) {
            callback.onFailed("-1", "context is null");
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (deviceId == null) {
            // The id is made on the device and held only in memory, so every process start gives a
            // new one, unlike the SDK's id, which stays the same across launches.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceId);
    }

    public void setNotificationSmallIcon(int iconId) {
        smallIcon = iconId;
    }

    public void setPushIntentService(Class<? extends AliyunMessageIntentService> service) {
        intentService = service;
    }

    public void addAlias(String alias, CommonCallback callback) {
        if (!registered(callback)) {
            return;
        }
        if (alias == null || alias.length() == 0) {
            callback.onFailed("-2", "alias is empty");
            return;
        }
        aliases.add(alias);
        callback.onSuccess(alias);
    }

    /** A null alias removes every alias of this device. */
    public void removeAlias(String alias, CommonCallback callback) {
        if (!registered(callback)) {
            return;
        }
        if (alias == null) {
            aliases.clear();
        } else {
            aliases.remove(alias);
        }
        callback.onSuccess(alias);
    }

    /** target 1 binds the tags to this device; alias names the alias for target 3. */
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (!registered(callback)) {
            return;
        }
        // target and alias are not read here, so every tag goes into this device's one set, while
        // the SDK binds the tags to the device, account or alias that target names.
        for (String tag : tags) {
            if (tag == null || tag.length() == 0) {
                callback.onFailed("-2", "tag is empty");
                return;
            }
        }
        for (String tag : tags) {
            this.tags.add(tag);
        }
        callback.onSuccess(join(tags));
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (!registered(callback)) {
            return;
        }
        for (String tag : tags) {
            this.tags.remove(tag);
        }
        callback.onSuccess(join(tags));
    }

    /** 0:00 to 0:00 turns the quiet hours off. */
    public void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback) {
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23 || startMinute < 0
                || startMinute > 59 || endMinute < 0 || endMinute > 59) {
            callback.onFailed("-2", "time out of range");
            return;
        }
        // The hours are only stored here, and nothing holds messages back during them as the SDK
        // does.
        doNotDisturb = new int[]{startHour, startMinute, endHour, endMinute};
        callback.onSuccess("");
    }

    private boolean registered(CommonCallback callback) {
        if (context == null) {
            callback.onFailed("-1", "push channel not registered");
            return false;
        }
        return true;
    }

    private static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(sb.length() == 0 ? "" : ",").append(v);
        }
        return sb.toString();
    }
}
