package net.torritra.wisdomtree.schoolmaster.workstate.widget;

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
 * Circular progress ring: a full grey track with a colored arc on top that starts at twelve
 * o'clock, drawn as a single dot when the progress is zero.
 */
public class CircleProgressBar extends View {

    RectF progressRect = new RectF();
    Paint progressPaint = new Paint();
    Paint trackPaint = new Paint();
    Paint dotPaint = new Paint();

    float strokeWidth = 12;
    float startAngle = -90f;
    float capAngle = 0f;

    private float progress = 0f;

    private int max = 100;
    private long animDuration = 800;
    private boolean animating = false;
    private boolean firstAnimation = true;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = DensityUtils.dipToPx(context, 6);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(progressRect, 0, 360, false, trackPaint);
        // The arc sweep is in degrees, with progress read against max. Both round caps are taken
        // off, so 50 of 100 with a 2 degree capAngle sweeps 180 - 4 = 176.
        float p = 360 * progress / getMax() - 2 * capAngle;
        // At or below zero sweep only the round-capped point is drawn at the top, so an empty bar
        // still shows a start dot.
        if (p <= 0) {
            canvas.drawPoint(progressRect.centerX(), progressRect.top, dotPaint);
        } else {
            canvas.drawArc(progressRect, startAngle, p, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rect is inset by the padding and half the stroke so the stroke stays inside the view.
        progressRect.left = getPaddingLeft() + strokeWidth / 2;
        progressRect.top = getPaddingTop() + strokeWidth / 2;
        progressRect.right = getMeasuredWidth() - getPaddingRight() - strokeWidth / 2;
        progressRect.bottom = getMeasuredHeight() - getPaddingBottom() - strokeWidth / 2;

        // The gradient has three identical stops, so the arc draws in one solid color. It is
        // rotated -90 degrees to line up with the arc's twelve o'clock start.
        SweepGradient linearGradient = new SweepGradient(progressRect.centerX(), progressRect.centerY(), new int[]{
                Color.parseColor("#28d19d"),
                Color.parseColor("#28d19d"),
                Color.parseColor("#28d19d")
        }, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, progressRect.centerX(), progressRect.centerY());
        linearGradient.setLocalMatrix(matrix);

        progressPaint.setShader(linearGradient);

        // This is width times pi, the circumference of the ring's center line.
        float perimeter = (float) (progressRect.width() * Math.PI);
        // A round cap sticks out half a stroke past each arc end; this converts that length to
        // degrees. Example: a 12px stroke on a 100px circle gives 6 / 314.16 * 360 ≈ 6.9 degrees.
        capAngle = (strokeWidth / 2) / perimeter * 360;

        // The start is pushed forward by one cap so the rounded end begins exactly at twelve
        // o'clock.
        startAngle = -90f + capAngle;
    }

    /**
     * The paints take the new stroke width at once; the rect and capAngle follow at the measure
     * that this requests.
     */
    public void setpWidth(int width) {
        this.strokeWidth = width;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        dotPaint.setStrokeWidth(strokeWidth);
        requestLayout();
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress){
        // Calls are dropped while the intro animation runs, not queued.
        if (animating) return;

        // Only the first positive value animates up from zero; later calls set the value directly.
        if (firstAnimation && progress > 0){
            firstAnimation = false;
            // Values above max wrap around using modulo, so with max 100 a value of 130 becomes
            // 30, while exactly 100 stays at 100.
            float finalProgress = progress > getMax() ? progress % getMax() : progress;
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, finalProgress);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    CircleProgressBar.this.progress = v;
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The flag is set in onAnimationStart rather than before start(), so it only
                    // blocks calls once the animator has actually begun.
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
            return;
        }

        this.progress = progress;
        if (this.progress > getMax()){
            this.progress = this.progress % getMax();
        }
        invalidate();
    }

    public int getMax(){
        return max;
    }

    public void setMax(int max){
        if (max > 0){
            this.max = max;
            invalidate();
        }
    }
}
