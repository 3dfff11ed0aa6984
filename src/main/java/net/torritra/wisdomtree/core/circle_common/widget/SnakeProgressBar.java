/*
 * Draws task progress as dots joined by lines, laid out row by row in a snake. onMeasure sizes the
 * height from the row count, center places each dot, and onDraw walks the steps in order, coloring
 * finished ones green.
 */
package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 任务进度：共 totalStep 个点，每行最多 maxStep 个，逐行往返排成蛇形，已完成的 currentStep 个点为绿色
 */
public class SnakeProgressBar extends View {
    private int totalStep;
    private int currentStep;
    /**
     * setMaxStep clamps this to at least 1, so the divisions in rows and center never divide by
     * zero.
     */
    private int maxStep = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final float radius;

    public SnakeProgressBar(Context context) {
        this(context, null);
    }

    public SnakeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = 32 * density;
        radius = 6 * density;
        paint.setStrokeWidth(2 * density);
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
        // The total changes the row count and so the height, which needs a new layout;
        // setCurrentStep only recolors and just redraws.
        requestLayout();
        invalidate();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = Math.max(1, maxStep);
        requestLayout();
        invalidate();
    }

    private int rows() {
        // Ceiling division, e.g. 10 steps at 7 per row gives 2 rows.
        return (totalStep + maxStep - 1) / maxStep;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is at least one row even when totalStep is 0; the width is whatever size the
        // parent offers.
        setMeasuredDimension(width, (int) (Math.max(1, rows()) * rowHeight));
    }

    // 第 i 个点的圆心：偶数行从左往右，奇数行从右往左
    private float[] center(int i) {
        int row = i / maxStep;
        int col = i % maxStep;
        if (row % 2 == 1) {
            // Odd rows mirror the column. E.g. with maxStep 7, step 6 is row 0 column 6 and step 7
            // is row 1 mirrored to column 6, so the line between them drops straight down; step 8
            // lands in column 5.
            col = maxStep - 1 - col;
        }
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) maxStep;
        return new float[]{getPaddingLeft() + cellWidth * (col + 0.5f), rowHeight * (row + 0.5f)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < totalStep; i++) {
            float[] c = center(i);
            // The segment to the next dot uses this dot's color, so the line leaving the last
            // finished dot is already green.
            paint.setColor(i < currentStep ? Color.parseColor("#28d19d") : Color.parseColor("#dddddd"));
            if (i + 1 < totalStep) {
                float[] next = center(i + 1);
                canvas.drawLine(c[0], c[1], next[0], next[1], paint);
            }
            canvas.drawCircle(c[0], c[1], radius, paint);
        }
    }
}
