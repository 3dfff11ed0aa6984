// Stand-in for Qiniu Pili streaming's AspectFrameLayout (served by no registry): the frame the camera
// preview sits in; FULL lets the preview fill it.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum a_2 {
        FULL
    }

    private a_2 showMode = a_2.FULL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(a_2 mode) {
        showMode = mode;
        requestLayout();
    }
}
