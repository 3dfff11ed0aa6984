// Stand-in for the Aliyun short-video SDK's AliyunVideoClip (served by no registry): a video clip, from startTime
// to endTime of its source, in ms.
package com.aliyun.struct.common;

public class AliyunVideoClip extends AliyunClip {
    long startTime;
    long endTime;
    int rotation;

    public static class Builder {
        private final AliyunVideoClip clip = new AliyunVideoClip();

        public Builder id(int id) {
            clip.id = id;
            return this;
        }

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder startTime(long startTime) {
            clip.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            clip.endTime = endTime;
            return this;
        }

        public Builder rotation(int rotation) {
            clip.rotation = rotation;
            return this;
        }

        public Builder displayMode(AliyunDisplayMode displayMode) {
            clip.displayMode = displayMode;
            return this;
        }

        public Builder inAnimation(int animation) {
            clip.inAnimation = animation;
            return this;
        }

        public Builder outAnimation(int animation) {
            clip.outAnimation = animation;
            return this;
        }

        public Builder inDuration(long duration) {
            clip.inDuration = duration;
            return this;
        }

        public Builder outDuration(long duration) {
            clip.outDuration = duration;
            return this;
        }

        public Builder overlapDuration(long duration) {
            clip.overlapDuration = duration;
            return this;
        }

        public AliyunVideoClip build() {
            return clip;
        }
    }
}
