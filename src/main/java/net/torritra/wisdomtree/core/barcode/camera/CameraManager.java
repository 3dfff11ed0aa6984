/*
 * Wraps one android.hardware.Camera for scanning. openDriver must come before startPreview and
 * requestPreviewFrame, which, like getPreviewSize, do nothing or return null while no camera is
 * open. closeDriver stops, releases and clears the camera so it can be opened again.
 * getFramingRect computes the on-screen finder square once and caches it.
 */
package net.torritra.wisdomtree.core.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

/**
 * 扫码用的摄像头：打开、预览、取一帧，以及屏幕中间的取景框（屏宽的 5/8 的正方形）
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws Exception {
        // Reuses an open camera, so a second call only re-binds the surface and the orientation.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new Exception("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // 取一帧预览给 callback 解码
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public Point getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // On a 1080x1920 screen: side 675, left 202, top 415, giving a rect from (202,415) to
            // (877,1090).
            int side = dm.widthPixels * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
