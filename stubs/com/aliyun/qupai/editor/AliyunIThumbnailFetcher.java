// Stand-in for the Aliyun short-video SDK's AliyunIThumbnailFetcher (served by no registry): takes
// frames of a project's video as thumbnails. Members in both the full and the shrunk forms its
// callers use.
package com.aliyun.qupai.editor;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.struct.common.ScaleMode;

public interface AliyunIThumbnailFetcher {

    /** Which part of a frame a thumbnail of another shape keeps. */
    enum CropMode {
        Mediate
    }

    /** CropMode in the shrunk form. */
    enum a_2 {
        Mediate
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(ShareableBitmap bitmap, long timeMs);

        void onError(int errorCode);
    }

    /** Reads the project file; throws IllegalArgumentException when it cannot. */
    void fromConfigJson(String path);

    void setParameters(int width, int height, CropMode cropMode, ScaleMode scaleMode, int cacheSize);

    void setParameters(int width, int height, a_2 cropMode, ScaleMode scaleMode, int cacheSize);

    /** One callback for each time, in ms from the start of the project. */
    void requestThumbnailImage(long[] timesMs, OnThumbnailCompletion callback);

    /** The project's length in ms. */
    long getTotalDuration();
}
