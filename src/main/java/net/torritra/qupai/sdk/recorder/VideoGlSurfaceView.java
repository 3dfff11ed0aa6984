/*
 * A plain GLSurfaceView subclass with the two standard constructors, so it can be created in code
 * or inflated from XML.
 */
package net.torritra.qupai.sdk.recorder;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 录制时摄像头预览画在这里（交给 recorder.setDisplayView）。
 */
public class VideoGlSurfaceView extends GLSurfaceView {

    public VideoGlSurfaceView(Context context) {
        super(context);
    }

    public VideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
