// Stand-in for the Qupai SDK's HorizontalScaleScrollView (served by no registry): a time ruler of four
// marks a second, a label each second, that glides to the current mark under a centre line.
package com.view.time;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class HorizontalScaleScrollView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markSpace;
    private int curScale;
    private float shownScale;
    private int duration = 300;
    private ValueAnimator animator;

    public HorizontalScaleScrollView(Context context) {
        this(context, null);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markSpace = 8 * context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** How long a move to a new mark takes, in ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurScale() {
        return curScale;
    }

    public void setCurScale(int scale) {
        curScale = scale;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownScale, scale);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownScale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f, h = getHeight();
        int first = Math.max(0, (int) (shownScale - centre / markSpace) - 1);
        int last = (int) (shownScale + centre / markSpace) + 1;
        paint.setColor(Color.GRAY);
        for (int mark = first; mark <= last; mark++) {
            float x = centre + (mark - shownScale) * markSpace;
            boolean second = mark % 4 == 0;
            canvas.drawLine(x, 0, x, second ? h / 3f : h / 6f, paint);
            if (second) {
                int s = mark / 4;
                canvas.drawText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60), x, h * 0.7f, paint);
            }
        }
        paint.setColor(Color.parseColor("#28d19d"));
        canvas.drawLine(centre, 0, centre, h, paint);
    }
}
