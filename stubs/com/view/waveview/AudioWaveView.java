// Stand-in for the Qupai SDK's AudioWaveView (served by no registry): draws the amplitudes a recorder
// puts in its list as bars 2 dp apart, redrawing while started.
package com.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AudioWaveView extends View {
    private final ArrayList<Short> recList = new ArrayList<Short>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int drawStartOffset;
    private boolean running;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidate();
                postDelayed(this, 40);
            }
        }
    };

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#28d19d"));
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /** The recorder adds amplitudes (0 to Short.MAX_VALUE) here. */
    public ArrayList<Short> getRecList() {
        return recList;
    }

    /** Bars skipped on the left, in bars. */
    public void setDrawStartOffset(int offset) {
        drawStartOffset = offset;
    }

    public void startView() {
        running = true;
        removeCallbacks(redraw);
        post(redraw);
    }

    public void stopView() {
        running = false;
        removeCallbacks(redraw);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = 2 * getResources().getDisplayMetrics().density;
        float mid = getHeight() / 2f;
        synchronized (recList) {
            for (int i = 0; i < recList.size(); i++) {
                float half = Math.max(1f, Math.abs(recList.get(i)) / (float) Short.MAX_VALUE * mid);
                float x = (i + drawStartOffset) * step;
                canvas.drawLine(x, mid - half, x, mid + half, paint);
            }
        }
    }
}
