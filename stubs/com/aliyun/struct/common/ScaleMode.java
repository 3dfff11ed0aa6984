// Stand-in for the Aliyun short-video SDK's ScaleMode (served by no registry): how a video is fitted to the output
// size: LB fits it whole with bars, PS crops it to fill.
package com.aliyun.struct.common;

public enum ScaleMode {
    LB, PS
}
