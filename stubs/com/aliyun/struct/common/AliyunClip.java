// Stand-in for the Aliyun short-video SDK's AliyunClip (served by no registry): one clip of a project, with what
// video and image clips share.
package com.aliyun.struct.common;

public abstract class AliyunClip {
    int id;
    String source;
    AliyunDisplayMode displayMode = AliyunDisplayMode.DEFAULT;
    int inAnimation;
    int outAnimation;
    long inDuration;
    long outDuration;
    long overlapDuration;
}
