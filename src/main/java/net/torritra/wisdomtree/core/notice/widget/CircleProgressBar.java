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
 * Ring progress bar: a grey full-circle track with a green arc from 12 o'clock; zero progress
 * draws a single dot at the top.
 */
public class CircleProgressBar extends View {

    public CircleProgressBar(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);

        // The 6dp stroke replaces the 12px default; paints are set up after it so they use this
        // width.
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

    public CircleProgressBar(Context context) {
        this(context, null);
    }


    RectF arcBounds = new RectF();

    Paint progressPaint = new Paint();
    Paint trackPaint = new Paint();
    Paint dotPaint = new Paint();

    float strokeWidth = 12f;
    float startAngle = -90f;
    /**
     * Angle, in degrees, that one round cap adds at each end of the arc; set in onMeasure.
     */
    float capOffset = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // Progress is read against max. The cap angle is removed at each end so the rounded ends
        // do not pass the true value, e.g. 50 of 100 with a 5° cap gives a 170° sweep.
        float sweepAngle = (progress / getMax() * 360 - (2 * capOffset));
        // Below the cap angle there is no arc left to draw, so only the start dot is shown.
        if (sweepAngle <= 0) {
            canvas.drawPoint(arcBounds.centerX(), arcBounds.top, dotPaint);
        } else {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inset by the padding and half the stroke so the stroke stays inside the view.
        arcBounds.left = getPaddingLeft() + strokeWidth / 2;
        arcBounds.top = getPaddingTop() + strokeWidth / 2;
        arcBounds.right = getMeasuredWidth() - getPaddingRight() - strokeWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - getPaddingBottom() - strokeWidth / 2;

        SweepGradient shader = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), new int[]{Color.parseColor("#28d19d"), Color.parseColor("#28d19d"), Color.parseColor("#28d19d")}, null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at 3 o'clock; rotating by -90° lines it up with the arc starting
        // at 12.
        matrix.setRotate(-90f, arcBounds.centerX(), arcBounds.centerY());
        shader.setLocalMatrix(matrix);
        progressPaint.setShader(shader);

        float perimeter = (float) (arcBounds.width() * Math.PI);
        // The arc length of half a stroke as an angle, e.g. a 6px stroke on a 100px-wide circle: 3
        // / 314.16 × 360 ≈ 3.44°.
        capOffset = strokeWidth / 2 / perimeter * 360;
        startAngle = -90 + capOffset;
    }

    /**
     * The paints take the new stroke width at once; arcBounds and capOffset follow at the measure
     * that this requests.
     */
    public void setpWidth(float strokeWidth) {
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
    private boolean animateOnce = true;
    private boolean animating = false;

    /**
     * Only the first positive value animates from 0 over 800 ms; later values jump straight there,
     * and any set while the animation runs is dropped.
     */
    public void setProgress(float progress) {

        if (animating) {
            return;
        }

        if (animateOnce && progress > 0) {
            animateOnce = false;
            // Values over max wrap around, e.g. 130 with max 100 animates to 30.
            ValueAnimator animator = ValueAnimator.ofFloat(0, progress > getMax() ? progress % getMax() : progress);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = (float) animation.getAnimatedValue();
                    CircleProgressBar.this.progress = p;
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

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }


}
