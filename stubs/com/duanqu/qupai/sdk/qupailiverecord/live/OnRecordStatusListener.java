// Stand-in for the Qupai live SDK's OnRecordStatusListener (served by no registry): the camera's states.
package com.duanqu.qupai.sdk.qupailiverecord.live;

public interface OnRecordStatusListener {
    void onDeviceAttach();

    void onDeviceAttachFailed(int errorCode);

    void onSessionAttach();

    void onSessionDetach();

    void onDeviceDetach();

    void onIllegalOutputResolution();
}
