// Stand-in for the Qupai live SDK's CaptureRequest (served by no registry): a change asked of the camera.
package com.duanqu.qupai.android.camera;

public class CaptureRequest {

    public interface OnCaptureRequestResultListener {
        void onCaptureResult(int frameNumber);
    }
}
