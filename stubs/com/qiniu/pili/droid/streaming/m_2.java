// Stand-in for Qiniu Pili streaming's shrunk m_2 (served by no registry): the streaming session's questions to the app.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface m_2 {
    /** The microphone failed with code; true when the app handled it. */
    boolean a(int code);

    /** Streaming must restart after code; true when the app handled it. */
    boolean b(int code);

    /** Picks the preview size, or null for the session's own choice. */
    Camera.Size a(List<Camera.Size> supportedPreviewSizes);
}
