// Stand-in for the Qupai SDK's AudioPlayWaveView (served by no registry): the wave of a recording
// that plays, drawn as AudioWaveView draws it.
package com.view.waveview;

import android.content.Context;
import android.util.AttributeSet;

public class AudioPlayWaveView extends AudioWaveView {

    public AudioPlayWaveView(Context context) {
        super(context);
    }

    public AudioPlayWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
