/*
 * Scans QR codes from the live camera preview and returns the first decoded text to the caller.
 * Once the preview surface exists, the camera is opened, previewing starts and a single frame is
 * requested. onPreviewFrame decodes that frame and either asks for the next one or finishes with
 * the result. The camera is closed in onPause and when the surface is destroyed, and onResume
 * reopens it if the surface is still valid.
 */
package net.torritra.wisdomtree.core.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.barcode.camera.CameraManager;
import net.torritra.wisdomtree.core.barcode.view.ViewfinderView;

/**
 * 扫二维码：识别出的内容以 "card" 返回给打开它的界面
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private CameraManager cameraManager;
    /**
     * Guards against a frame arriving after a result was delivered, so setResult and finish run
     * only once.
     */
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        cameraManager = new CameraManager(this);
        ((ViewfinderView) findViewById(R.id.viewfinder_view)).setCameraManager(cameraManager);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            // Frames come one at a time through one-shot callbacks, and each failed decode
            // requests the next, so decodes never overlap.
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            // Any open failure, including having no camera, ends the screen without a result.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        cameraManager.closeDriver();
        super.onPause();
    }

    // 解不出就取下一帧
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (finished) {
            return;
        }
        // Null once the camera is closed; the frame then counts as undecodable, and the request
        // for another frame does nothing while the camera is closed.
        Point size = cameraManager.getPreviewSize();
        Result result = null;
        if (size != null) {
            try {
                // Decodes the whole frame, not just the framing rect, reading its first
                // width*height bytes as luminance.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.x, size.y, 0, 0, size.x, size.y, false);
                result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (Exception e) {
                result = null;
            }
        }
        if (result == null) {
            cameraManager.requestPreviewFrame(this);
            return;
        }
        finished = true;
        Intent intent = new Intent();
        intent.putExtra("card", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }
}
