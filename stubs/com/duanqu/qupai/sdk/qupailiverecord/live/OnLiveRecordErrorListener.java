// Stand-in for the Qupai live SDK's OnLiveRecordErrorListener (served by no registry).
package com.duanqu.qupai.sdk.qupailiverecord.live;

public interface OnLiveRecordErrorListener {
    void onError(int errorCode);
}
