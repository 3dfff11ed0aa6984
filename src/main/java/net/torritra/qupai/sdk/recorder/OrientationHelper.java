/*
 * Orientation listener that stores the last known device angle and passes each new one to an
 * optional callback; enable and disable come from OrientationEventListener.
 */
package net.torritra.qupai.sdk.recorder;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 记下手机当前的朝向（角度 0-359，平放时保持上一次的值），录制时据此旋转画面。
 */
public class OrientationHelper extends OrientationEventListener {

    public interface Callback {
        void onOrientationChanged(int orientation);
    }

    private int orientation;
    private Callback callback;

    public OrientationHelper(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown readings, such as from a phone lying flat, are skipped, so getOrientation keeps
        // the previous angle; before any reading it is 0.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        this.orientation = orientation;
        if (callback != null) {
            callback.onOrientationChanged(orientation);
        }
    }
}
