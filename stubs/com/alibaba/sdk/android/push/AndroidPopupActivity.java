// Stand-in for Alibaba Cloud Push's AndroidPopupActivity (the SDK is served by no registry): the
// screen a tapped system notification opens. Its intent carries title, summary and extraMap (a Bundle
// of strings); a notification without a title is no push notification and is passed over.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                    AliyunMessageIntentService.toMap(getIntent().getBundleExtra("extraMap")));
        }
        finish();
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> params);
}
