// Stand-in for Qiniu Pili streaming's shrunk c_2 (served by no registry): the camera's settings, set
// in a chain, and what the device's cameras offer.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

public class c_2 {

    /** In order of the device's camera ids: back, front, then a third camera. */
    public enum a_2 {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD
    }

    /** The face beauty: whiten, redden and smooth, each 0 to 1. */
    public static class b_2 {
        final float whiten, redden, smooth;

        public b_2(float whiten, float redden, float smooth) {
            this.whiten = whiten;
            this.redden = redden;
            this.smooth = smooth;
        }
    }

    /** How large a preview size is asked for. */
    public enum c_3 {
        SMALL
    }

    public enum d_2 {
        RATIO_16_9
    }

    public enum e {
        VIDEO_FILTER_BEAUTY, VIDEO_FILTER_NONE
    }

    int cameraId;
    boolean continuousFocus;
    boolean resetTouchFocus;
    a_2 facing = a_2.CAMERA_FACING_BACK;
    boolean recordingHint;
    int focusDelay;
    c_3 previewSizeLevel = c_3.SMALL;
    d_2 previewSizeRatio = d_2.RATIO_16_9;
    b_2 faceBeauty;
    e filter = e.VIDEO_FILTER_NONE;

    /** True when the device has a camera of that facing. */
    public static boolean b(a_2 facing) {
        if (facing == a_2.CAMERA_FACING_3RD) {
            return Camera.getNumberOfCameras() > 2;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int wanted = facing == a_2.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return true;
            }
        }
        return false;
    }

    /** How many cameras the device has. */
    public static int p() {
        return Camera.getNumberOfCameras();
    }

    public c_2 a(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public c_2 d(boolean continuousFocus) {
        this.continuousFocus = continuousFocus;
        return this;
    }

    public c_2 e(boolean resetTouchFocus) {
        this.resetTouchFocus = resetTouchFocus;
        return this;
    }

    public c_2 a(a_2 facing) {
        this.facing = facing;
        return this;
    }

    public c_2 c(boolean recordingHint) {
        this.recordingHint = recordingHint;
        return this;
    }

    /** Focus delay after a touch, in ms. */
    public c_2 b(int focusDelay) {
        this.focusDelay = focusDelay;
        return this;
    }

    public c_2 a(c_3 level) {
        previewSizeLevel = level;
        return this;
    }

    public c_2 a(d_2 ratio) {
        previewSizeRatio = ratio;
        return this;
    }

    public c_2 a(b_2 faceBeauty) {
        this.faceBeauty = faceBeauty;
        return this;
    }

    public c_2 a(e filter) {
        this.filter = filter;
        return this;
    }
}
