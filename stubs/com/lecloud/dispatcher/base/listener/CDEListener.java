// Stand-in for the LeCloud player's CDEListener (served by no registry): what the CDE (its download
// service) tells a listener.
package com.lecloud.dispatcher.base.listener;

public interface CDEListener {
    void onCdeReady();

    void onError(int code);
}
