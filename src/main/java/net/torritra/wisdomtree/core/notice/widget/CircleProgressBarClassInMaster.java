package net.torritra.wisdomtree.core.notice.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import net.torritra.widget.DensityUtils;

/**
 * Same ring as CircleProgressBar: grey track, green arc from 12 o'clock, and a dot at the top when
 * progress is zero.
 */
public class CircleProgressBarClassInMaster extends View {

    public CircleProgressBarClassInMaster(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);

        // The 6dp stroke replaces the 12px default and must be set before the paints read it.
        strokeWidth = DensityUtils.dp2px(context, 6f);

        trackPaint.setColor(Color.parseColor("#eeeeee"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setShader(null);

        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.parseColor("#28d19d"));
        dotPaint.setStrokeWidth(strokeWidth);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public CircleProgressBarClassInMaster(Context context) {
        this(context, null);
    }


    RectF arcBounds = new RectF();

    Paint progressPaint = new Paint();
    Paint trackPaint = new Paint();
    Paint dotPaint = new Paint();

    float strokeWidth = 12f;
    float startAngle = -90f;
    float capOffset = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // Progress is read against max, and the cap angle comes off each end so rounded
        // ends match the value, e.g. 25% with a 4° cap sweeps 82°.
        float sweepAngle = (progress / getMax() * 360 - (2 * capOffset));
        // A sweep at or below zero is drawn as a single dot at the top of the ring.
        if (sweepAngle <= 0) {
            canvas.drawPoint(arcBounds.centerX(), arcBounds.top, dotPaint);
        } else {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half-stroke inset keeps the stroke inside the view's padding.
        arcBounds.left = getPaddingLeft() + strokeWidth / 2;
        arcBounds.top = getPaddingTop() + strokeWidth / 2;
        arcBounds.right = getMeasuredWidth() - getPaddingRight() - strokeWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - getPaddingBottom() - strokeWidth / 2;

        SweepGradient shader = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), new int[]{Color.parseColor("#28d19d"), Color.parseColor("#28d19d"), Color.parseColor("#28d19d")}, null);
        Matrix matrix = new Matrix();
        // The gradient starts at 3 o'clock by default, so it is rotated -90° to start at 12 with
        // the arc.
        matrix.setRotate(-90f, arcBounds.centerX(), arcBounds.centerY());
        shader.setLocalMatrix(matrix);
        progressPaint.setShader(shader);

        float perimeter = (float) (arcBounds.width() * Math.PI);
        // Half the stroke as an angle on the circumference, e.g. 6px on a 200px-wide circle ≈
        // 1.72°.
        capOffset = strokeWidth / 2 / perimeter * 360;
        // The arc starts one cap angle after 12 o'clock so the rounded start cap touches the top.
        startAngle = -90 + capOffset;
    }

    /**
     * Takes an int; the paints take it at once, and arcBounds and capOffset at the measure that
     * this requests.
     */
    public void setpWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        dotPaint.setStrokeWidth(strokeWidth);
        requestLayout();
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    private float progress = 0;
    private int max = 100;
    private long animDuration = 800;
    private boolean animating = false;

    /**
     * The first positive value animates from 0 over 800 ms; calls made during that animation are
     * ignored, and later calls set the value at once.
     */
    public void setProgress(float progress) {
        if (animating) {
            return;
        }
        if (animateOnce && progress > 0) {
            animateOnce = false;
            // A value above max wraps by modulo, e.g. 250 with max 100 becomes 50.
            ValueAnimator animator = ValueAnimator.ofFloat(0, progress > getMax() ? progress % getMax() : progress);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = (float) animation.getAnimatedValue();
                    CircleProgressBarClassInMaster.this.progress = p;
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            this.progress = progress;
            if (this.progress > getMax()) this.progress %= getMax();
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /**
     * Cleared by the first positive setProgress, so only that call animates.
     */
    private boolean animateOnce = true;

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }


}
