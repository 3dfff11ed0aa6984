/*
 * Draws a circular progress view: setters store sizes and progress and call invalidate, and onDraw
 * reads them to paint an optional oval backdrop and then a white pie slice over it, all centered
 * in the view.
 */
package net.torritra.qupai.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 素材下载的圆形进度（0-100）：半透明底圆上画进度扇形。
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Backdrop size in pixels; zero or less means the view's own width or height is used.
     */
    private int backgroundWidth;
    private int backgroundHeight;
    /**
     * Diameter of the pie; zero or less means the smaller side of the view.
     */
    private int progressWidth;
    private boolean showBackground;
    private int progress;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundWidth(int width, int height) {
        backgroundWidth = width;
        backgroundHeight = height;
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressWidth = width;
        invalidate();
    }

    /** 是否画底圆 */
    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (showBackground) {
            paint.setColor(Color.parseColor("#80000000"));
            float bw = (backgroundWidth > 0 ? backgroundWidth : getWidth()) / 2f;
            float bh = (backgroundHeight > 0 ? backgroundHeight : getHeight()) / 2f;
            canvas.drawOval(new RectF(cx - bw, cy - bh, cx + bw, cy + bh), paint);
        }
        // Radius is half the diameter minus 2 px; a 100 px view gives 48.
        float r = (progressWidth > 0 ? progressWidth : Math.min(getWidth(), getHeight())) / 2f - 2;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        paint.setColor(Color.WHITE);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise with useCenter true, filling a
        // sector; progress 25 sweeps 90 degrees.
        canvas.drawArc(rect, -90, 360f * progress / 100, true, paint);
    }
}
