// Stand-in for the Aliyun short-video SDK's RecordCallback (served by no registry): what a recorder
// tells its screen. Times in ms.
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {
    /** A clip ended: whether it was kept, and its length. */
    void onComplete(boolean valid, long duration);

    /** The clips were finished into one video at path. */
    void onFinish(String path);

    /** The length of the clip being recorded. */
    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();

    void onDrawReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
