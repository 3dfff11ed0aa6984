// Stand-in for the Qupai recorder's OnFrameCallBack (served by no registry): the camera's frames and
// how opening it went.
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    /** The preview size to use, or null for the recorder's own choice. */
    Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size preferredPreviewSizeForVideo);

    void openFailed();
}
