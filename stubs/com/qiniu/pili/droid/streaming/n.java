// Stand-in for Qiniu Pili streaming's shrunk n (served by no registry): the states a streaming manager reports.
package com.qiniu.pili.droid.streaming;

public enum n {
    READY, IOERROR, AUDIO_RECORDING_FAIL, OPEN_CAMERA_FAIL, DISCONNECTED
}
