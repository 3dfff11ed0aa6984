// Stand-in for the Aliyun short-video SDK's AliyunIImport (served by no registry): gathers videos
// into a project file.
package com.aliyun.qupai.import_core;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

public interface AliyunIImport {

    void setVideoParam(AliyunVideoParam videoParam);

    /** Adds the whole video at path; its index, or -100002 when it is no readable video. Times in ms. */
    int addVideo(String path, long inDuration, long outDuration, long overlapDuration, AliyunDisplayMode displayMode);

    /** Writes the project file; its path, or null when there is nothing to write or it cannot be written. */
    String generateProjectConfigure();
}
