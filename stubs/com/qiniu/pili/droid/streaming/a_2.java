// Stand-in for Qiniu Pili streaming's shrunk class a_2 (served by no registry): how audio and video are encoded.
package com.qiniu.pili.droid.streaming;

public enum a_2 {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
