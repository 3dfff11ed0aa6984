/*
 * Lays children out in lines along a main axis and wraps to further lines along the cross axis.
 * onMeasure does all the work: it measures each visible child and lets LayoutParams.fill turn
 * sizes and margins into main and cross terms. It then groups children into FlowLine objects and
 * stores each child's main and cross position in its LayoutParams. onLayout only reads those
 * positions back, so it depends on the lines list from the latest measure pass.
 */
package net.torritra.wisdomtree.core.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子控件沿主轴（LayoutConfiguration 的方向，默认水平）依次排开，放不下时换到下一行（FlowLine）。
 */
public class FlowLayout extends ViewGroup {

    private final LayoutConfiguration config;

    private final List<FlowLine> lines = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new LayoutConfiguration(context, attrs);
    }

    private boolean horizontal() {
        // Orientation 0 means horizontal; any other value is treated as vertical.
        return config.getOrientation() == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int mainMode = horizontal() ? MeasureSpec.getMode(widthMeasureSpec) : MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED main-axis spec means no limit. Otherwise the limit is the size minus
        // padding; for example, an EXACTLY width of 300 with 10 padding on each side gives 280.
        int maxLength = mainMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : (horizontal() ? widthSize : heightSize);

        lines.clear();
        // One line always exists before the loop, so the first child has a line to join.
        FlowLine line = new FlowLine(maxLength, config);
        lines.add(line);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // GONE children join no line, so onLayout never positions them.
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.fill(child, horizontal());
            // A line always accepts its first child, so a child too long for any line still gets a
            // line of its own.
            if (!line.getViews().isEmpty() && !line.canFit(child)) {
                line = new FlowLine(maxLength, config);
                lines.add(line);
            }
            line.addView(child);
            lp.mainPosition = line.getMainStart();
        }

        int mainUsed = 0;
        int crossUsed = 0;
        for (FlowLine l : lines) {
            for (View v : l.getViews()) {
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                // All children of a line start at the summed cross sizes of the earlier lines,
                // each offset by its own leading cross margin.
                lp.crossPosition = crossUsed + lp.getCrossMargin();
                // mainSize already includes the trailing margin, so the furthest child end gives
                // the content's main length.
                mainUsed = Math.max(mainUsed, lp.mainPosition + lp.getMainSize());
            }
            crossUsed += l.getCrossSize();
        }
        // Main and cross totals are mapped back to width and height by orientation. Padding is
        // then added, and resolveSize fits each result to the parent's spec.
        int contentWidth = horizontal() ? mainUsed : crossUsed;
        int contentHeight = horizontal() ? crossUsed : mainUsed;
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (FlowLine line : lines) {
            for (View child : line.getViews()) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int x = horizontal() ? lp.mainPosition : lp.crossPosition;
                int y = horizontal() ? lp.crossPosition : lp.mainPosition;
                // The stored positions exclude padding, so it is added here.
                x += getPaddingLeft();
                y += getPaddingTop();
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Makes sure the LayoutParams casts in onMeasure and onLayout succeed.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * 子控件的布局参数；主轴/交叉轴的尺寸和外边距在测量时按方向换算好
     */
    public static class LayoutParams extends MarginLayoutParams {
        private int mainSize;
        private int crossSize;
        private int mainMargin;
        private int crossMargin;
        int mainPosition;
        int crossPosition;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * In horizontal flow, main is the x axis: mainMargin is leftMargin, mainSize is the
         * measured width plus rightMargin, and top and bottom fill the cross values. Vertical flow
         * swaps the axes.
         */
        void fill(View child, boolean horizontal) {
            if (horizontal) {
                mainMargin = leftMargin;
                mainSize = child.getMeasuredWidth() + rightMargin;
                crossMargin = topMargin;
                crossSize = child.getMeasuredHeight() + bottomMargin;
            } else {
                mainMargin = topMargin;
                mainSize = child.getMeasuredHeight() + bottomMargin;
                crossMargin = leftMargin;
                crossSize = child.getMeasuredWidth() + rightMargin;
            }
        }

        public int getMainSize() {
            return mainSize;
        }

        public int getCrossSize() {
            return crossSize;
        }

        public int getMainMargin() {
            return mainMargin;
        }

        public int getCrossMargin() {
            return crossMargin;
        }
    }
}
