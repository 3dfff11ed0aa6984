// Stand-in for the Aliyun short-video SDK's AliyunIClipManager (served by no registry): the clips a
// recorder has recorded. Times in ms.
package com.aliyun.recorder.supply;

import java.util.List;

public interface AliyunIClipManager {
    void setMinDuration(int duration);

    void setMaxDuration(int duration);

    int getMinDuration();

    int getMaxDuration();

    /** The clips' length together. */
    int getDuration();

    /** Drops the last clip and its file. */
    void deletePart();

    void deleteAllPart();

    List<String> getVideoPathList();
}
