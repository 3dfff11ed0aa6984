// Stand-in for ShareSDK's shrunk page class com.mob.tools.a_2 (served by no registry): a page drawn in
// a host activity, which it closes when it finishes.
package com.mob.tools;

import android.app.Activity;

public class a_2 {
    protected Activity activity;

    public void onCreate() {
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
