// Stand-in for the Aliyun short-video SDK's AliyunVideoParam (served by no registry): how an edited video is
// encoded.
package com.aliyun.struct.common;

import com.aliyun.struct.encoder.VideoCodecs;

public class AliyunVideoParam {
    int frameRate = 25;
    int gop = 5;
    VideoQuality videoQuality = VideoQuality.PD;
    ScaleMode scaleMode = ScaleMode.LB;
    int outputWidth;
    int outputHeight;
    VideoCodecs videoCodec; // null: the default encoder

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setVideoCodec(VideoCodecs videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    public static class Builder {
        private final AliyunVideoParam param = new AliyunVideoParam();

        public Builder frameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder gop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder videoQuality(VideoQuality quality) {
            param.videoQuality = quality;
            return this;
        }

        public Builder scaleMode(ScaleMode mode) {
            param.scaleMode = mode;
            return this;
        }

        public Builder outputWidth(int width) {
            param.outputWidth = width;
            return this;
        }

        public Builder outputHeight(int height) {
            param.outputHeight = height;
            return this;
        }

        public AliyunVideoParam build() {
            return param;
        }
    }
}
