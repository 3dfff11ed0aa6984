// Stand-in for the Aliyun short-video SDK's VideoCodecs (served by no registry): the video encoders.
package com.aliyun.struct.encoder;

public enum VideoCodecs {
    H264_SOFT_FFMPEG
}
