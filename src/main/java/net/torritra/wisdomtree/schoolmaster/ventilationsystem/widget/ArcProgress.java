/*
 * Custom gauge view: a gray 270-degree track, a coloured arc scaled by progress/max drawn over it,
 * and the raw progress number centred inside. The stroke is 8dp, the text 30dp, and the default
 * size 160dp. setMax and setProgress store the value and invalidate, and onDraw recomputes the
 * geometry from the current size on every pass.
 */
package net.torritra.wisdomtree.schoolmaster.ventilationsystem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.torritra.widget.DensityUtils;

/**
 * PM2.5仪表：270度的灰色弧形底，上面按progress/max画彩色弧，中间写当前数值
 */
public class ArcProgress extends View {
    /**
     * Canvas angles run clockwise from three o'clock. Starting at 135 and sweeping 270 ends at 45,
     * which leaves the 90-degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();

    /**
     * max starts at 100, and setMax ignores values of 0 or less, so the division in onDraw never
     * divides by zero.
     */
    private int max = 100;
    private int progress = 0;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = DensityUtils.dipToPx(context, 8);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#eeeeee"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#28d19d"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dipToPx(context, 30));
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /**
     * 超过max的值照样显示数字，弧形画满为止（属性动画按"progress"调用）
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes 160dp unless the spec constrains it. Height defaults to the smaller of width
        // and 160dp, so for example an exact 120dp width with an unspecified height gives a 120dp
        // square.
        int defaultSize = DensityUtils.dipToPx(getContext(), 160);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(Math.min(width, defaultSize), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc is inset by half the stroke, because the stroke is centred on its path. For
        // example, a 480x480 view with a 24px stroke gives half 12 and size 456, so the square
        // runs from 12 to 468.
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * half;
        // Centres the square inside a non-square view; the larger dimension gets equal margins.
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcRect.set(left, top, left + size, top + size);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Ratio is clamped to the range 0 to 1. Progress 40 of max 100 sweeps 108 degrees, 150 of
        // 100 fills the arc, and a negative value skips the coloured arc entirely.
        float ratio = Math.max(0, Math.min(1f, progress / (float) max));
        if (ratio > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * ratio, false, progressPaint);
        }
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs are centred. For example, ascent -28 and descent 7 put
        // the baseline 10.5px below the centre.
        float textY = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(progress), arcRect.centerX(), textY, textPaint);
    }
}
