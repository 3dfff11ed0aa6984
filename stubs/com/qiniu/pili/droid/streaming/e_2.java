// Stand-in for Qiniu Pili streaming's shrunk e_2 (served by no registry), the manager of a live
// stream from the camera. Cameras and live streaming are not here: the manager keeps its settings and
// state and tells its listeners as the SDK would (READY once resumed), but opens no camera, encodes
// nothing and sends nothing.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class e_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final AspectFrameLayout previewFrame;
    private final View previewView;
    private final a_2 encodingType;
    private c_2 cameraSetting;
    private f_2 microphoneSetting;
    private l profile;
    private o stateListener;
    private p surfaceCallback;
    private m_2 sessionListener;
    private i statusCallback;
    private k previewCallback;
    private b_2 audioCallback;
    private boolean resumed;
    private boolean streaming;
    private boolean pushPaused;
    private boolean muted;
    private int zoom;
    private c_2.e filter = c_2.e.VIDEO_FILTER_NONE;
    private View focusIndicator;

    public e_2(Context context, AspectFrameLayout previewFrame, View previewView, a_2 encodingType) {
        this.context = context;
        this.previewFrame = previewFrame;
        this.previewView = previewView;
        this.encodingType = encodingType;
    }

    /** Takes the settings; the watermark may be null. */
    public void a(c_2 cameraSetting, f_2 microphoneSetting, Object watermarkSetting, l profile) {
        this.cameraSetting = cameraSetting;
        this.microphoneSetting = microphoneSetting;
        this.profile = profile;
    }

    public void a(o listener) {
        stateListener = listener;
    }

    public void a(p callback) {
        surfaceCallback = callback;
    }

    public void a(m_2 listener) {
        sessionListener = listener;
    }

    public void a(i callback) {
        statusCallback = callback;
    }

    public void a(k callback) {
        previewCallback = callback;
    }

    public void a(b_2 callback) {
        audioCallback = callback;
    }

    /** Resumes the camera and microphone; READY follows. */
    public void a() {
        resumed = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (resumed && stateListener != null) {
                    stateListener.a(n.READY, null);
                }
            }
        });
    }

    /** Pauses the camera and microphone, which ends the stream. */
    public void b() {
        resumed = false;
        streaming = false;
    }

    /** Lets go of everything. */
    public void c() {
        b();
        stateListener = null;
        main.removeCallbacksAndMessages(null);
    }

    /** Starts streaming; false before READY. */
    public boolean d() {
        if (!resumed || profile == null) {
            return false;
        }
        streaming = true;
        return true;
    }

    /** Stops streaming; false when it was not streaming. */
    public boolean e() {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    /** Goes on sending after g(). */
    public void f() {
        pushPaused = false;
    }

    /** Stops sending while the stream stays open. */
    public void g() {
        pushPaused = true;
    }

    /** Takes up a changed profile. */
    public void h() {
    }

    /** The highest zoom the camera offers: none without a camera. */
    public int i() {
        return 0;
    }

    public boolean j() {
        return i() > 0;
    }

    public void a(int zoom) {
        this.zoom = Math.max(0, Math.min(zoom, i()));
    }

    public void a(boolean mute) {
        muted = mute;
    }

    public void a(c_2.e filter) {
        this.filter = filter;
    }

    /** Focuses at a point of the preview. */
    public void a(int x, int y) {
        if (focusIndicator != null) {
            focusIndicator.setX(x - focusIndicator.getWidth() / 2f);
            focusIndicator.setY(y - focusIndicator.getHeight() / 2f);
        }
    }

    public void a(View focusLayout, View focusIndicator) {
        this.focusIndicator = focusIndicator;
    }

    /** Switches to the camera of that facing; false when the device has none. */
    public boolean a(c_2.a_2 facing) {
        if (!c_2.b(facing)) {
            return false;
        }
        if (cameraSetting != null) {
            cameraSetting.a(facing);
        }
        return true;
    }

    public void a(l profile) {
        this.profile = profile;
    }

    /** Captures the preview as a width x height bitmap: null, as there are no frames. */
    public void a(int width, int height, final d_2 callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.a(null);
            }
        });
    }
}
