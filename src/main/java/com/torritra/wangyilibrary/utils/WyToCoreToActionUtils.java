/*
 * Forwards action requests from this library to the host app through one WyActionListener held by
 * an eagerly created singleton. The host must call initWyActionListener first, and each later call
 * replaces the stored listener.
 */
package com.torritra.wangyilibrary.utils;

import android.content.Context;

public class WyToCoreToActionUtils {

    private static WyToCoreToActionUtils wyToCoreToActionUtils = new WyToCoreToActionUtils();

    public static WyToCoreToActionUtils getInstance() {
        return wyToCoreToActionUtils;
    }


    private WyActionListener wyActionListener;


    public void initWyActionListener(WyActionListener wyActionListener) {
        this.wyActionListener = wyActionListener;
    }

    public void doAppAction(Context context, int what, Object obj) {
        // Before a listener is set, requests are dropped silently.
        if (wyActionListener != null) {
            wyActionListener.appAction(context, what, obj);
        }
    }

}
