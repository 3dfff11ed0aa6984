// Stand-in for the Qupai live SDK's CameraClient (served by no registry). The camera is a device this build
// has none of: the client keeps its surfaces and settings, opens nothing, and so reports no session.
package com.duanqu.qupai.android.camera;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class CameraClient {

    public interface Callback {
        void onDeviceAttach(CameraClient client);

        void onSessionAttach(CameraClient client);

        void onCaptureUpdate(CameraClient client);

        void onSessionDetach(CameraClient client);

        void onDeviceDetach(CameraClient client);
    }

    public interface OnErrorListener {
        void onError(CameraClient client, int errorCode);

        void onIllegalOutputResolution(int resize, int maxResize);
    }

    /** What the open camera offers. */
    public static class Characteristics {
        public int getMaxExposureCompensation() {
            return 0;
        }
    }

    /** The zoom now used, 1 for none. */
    public float zoomRatio = 1.0f;
    private final Map<Surface, CameraSurfaceController> surfaces = new HashMap<Surface, CameraSurfaceController>();
    private final Characteristics characteristics = new Characteristics();
    private final SessionRequest sessionRequest = new SessionRequest();
    private Callback callback;
    private OnErrorListener errorListener;
    private int cameraId;
    private int displayRotation;
    private int contentWidth, contentHeight;
    private boolean previewing;
    private String flashMode;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public CameraSurfaceController addSurface(Surface surface) {
        CameraSurfaceController controller = new CameraSurfaceController();
        surfaces.put(surface, controller);
        return controller;
    }

    public void removeSurface(Surface surface) {
        surfaces.remove(surface);
    }

    /** 0 back, 1 front. */
    public void setCameraFacing(int facing) {
        cameraId = facing;
    }

    public boolean isFrontCamera() {
        return cameraId == 1;
    }

    public int getCameraID() {
        return cameraId;
    }

    public void nextCamera() {
        cameraId = 1 - cameraId;
    }

    public void setDisplayRotation(int rotation) {
        displayRotation = rotation;
    }

    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void autoFocus(float x, float y, CameraSurfaceController controller) {
    }

    public void setZoom(float zoom, CaptureRequest.OnCaptureRequestResultListener listener) {
        zoomRatio = zoom;
    }

    public void setFlashMode(String mode, CaptureRequest.OnCaptureRequestResultListener listener) {
        flashMode = mode;
    }

    public void setFocusMode(String mode, CaptureRequest.OnCaptureRequestResultListener listener) {
        sessionRequest.mFocusMode = mode;
    }

    /** No camera here offers a mode. */
    public boolean isFocusModeSupported(String mode) {
        return false;
    }

    public boolean isFlashSupported(String mode) {
        return false;
    }

    public SessionRequest getSessionRequest() {
        return sessionRequest;
    }

    public Characteristics getCharacteristics() {
        return characteristics;
    }

    public void onDestroy() {
        surfaces.clear();
        previewing = false;
        callback = null;
        errorListener = null;
    }
}
