// Stand-in for the Aliyun short-video SDK's AliyunImageClip (served by no registry): a still image shown for a
// duration, in ms.
package com.aliyun.struct.common;

public class AliyunImageClip extends AliyunClip {
    long duration;

    public static class Builder {
        private final AliyunImageClip clip = new AliyunImageClip();

        public Builder id(int id) {
            clip.id = id;
            return this;
        }

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder duration(long duration) {
            clip.duration = duration;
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

        public AliyunImageClip build() {
            return clip;
        }
    }
}
