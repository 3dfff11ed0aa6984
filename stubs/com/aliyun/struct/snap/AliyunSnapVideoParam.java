// Stand-in for the Aliyun short-video SDK's AliyunSnapVideoParam (served by no registry): the settings of the
// record and import screens, set through its Builder.
package com.aliyun.struct.snap;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;

public class AliyunSnapVideoParam {
    int frameRate;
    int gop;
    ScaleMode cropMode;
    VideoQuality videoQuality;
    int resolutionMode;
    int ratioMode;
    boolean needRecord;
    int minVideoDuration;
    int maxVideoDuration;
    int minCropDuration;
    int sortMode;

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setCropMode(ScaleMode cropMode) {
            param.cropMode = cropMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            param.ratioMode = ratioMode;
            return this;
        }

        public Builder setNeedRecord(boolean needRecord) {
            param.needRecord = needRecord;
            return this;
        }

        public Builder setMinVideoDuration(int duration) {
            param.minVideoDuration = duration;
            return this;
        }

        public Builder setMaxVideoDuration(int duration) {
            param.maxVideoDuration = duration;
            return this;
        }

        public Builder setMinCropDuration(int duration) {
            param.minCropDuration = duration;
            return this;
        }

        public Builder setSortMode(int sortMode) {
            param.sortMode = sortMode;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
