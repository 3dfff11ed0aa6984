// Stand-in for the Qupai live SDK's OnNetworkStatusListener (served by no registry): the network's states.
package com.duanqu.qupai.sdk.qupailiverecord.live;

public interface OnNetworkStatusListener {
    void onNetworkBusy();

    void onNetworkFree();

    void onConnectionStatusChange(int status);

    /** True to reconnect now. */
    boolean onNetworkReconnect();
}
