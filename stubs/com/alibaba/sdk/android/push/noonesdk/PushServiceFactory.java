// Stand-in for Alibaba Cloud Push's PushServiceFactory (the SDK is served by no registry): one push
// service per process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();
    public static void init(Context context) {
        // the local channel needs nothing before register
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
