package net.torritra.wisdomtree.core.view.flow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a flow layout: the views placed along the main axis, up to maxLength.
 */
public class FlowLine {
    // 子View列表
    private final List<View> views;

    private final int maxLength;
    private final LayoutConfiguration config;

    private int crossPadding = 0;
    private int mainPadding = 0;

    // 交叉轴大小
    private int crossSize;

    // 交叉轴margin
    private int crossMargin;

    private int mainStart;
    private int mainEnd;

    public FlowLine(final int maxLength, final LayoutConfiguration config) {
        views = new ArrayList<View>();

        this.maxLength = maxLength;
        this.config = config;
    }

    public void addView(View view) {
        addView(views.size(), view);
    }

    /**
     * mainStart and mainEnd are recomputed from the previous mainEnd, so they describe the last
     * view added. Inserting at an index other than the end still advances them as if appending.
     */
    public void addView(int index, View view) {
        FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) view.getLayoutParams();

        views.add(index, view);

        mainStart = this.mainEnd + params.getMainMargin();
        mainEnd = mainStart + params.getMainSize();
        // The line's cross size is the tallest margin plus size among its views.
        crossSize = Math.max(crossSize, params.getCrossMargin() + params.getCrossSize());
        crossMargin = Math.max(crossMargin, params.getCrossMargin());
    }

    public boolean canFit(View view) {
        // 0为水平方向
        int viewSize = config.getOrientation() == 0 ?
                view.getMeasuredWidth() : view.getMeasuredHeight();

        FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) view.getLayoutParams();

        // The view's main margin is counted together with its measured size.
        return this.mainEnd + params.getMainMargin() + viewSize <= maxLength;
    }

    public int getCrossPadding() {
        return crossPadding;
    }

    public int getCrossSize() {
        return crossSize;
    }

    public int getMainStart() {
        return mainStart;
    }

    public int getMainPadding() {
        return mainPadding;
    }

    public List<View> getViews() {
        return views;
    }

    /**
     * Keeps the content size (crossSize - crossMargin) and puts the growth into the margin, e.g.
     * size 30 with margin 10 set to 50 gives margin 30.
     */
    public void setCrossSize(int crossSize) {
        int mainSize = this.crossSize - crossMargin;
        this.crossSize = crossSize;
        this.crossMargin = crossSize - mainSize;
    }

    /**
     * Shifts the span without changing its length, e.g. 10..40 moved to 25 gives 25..55.
     */
    public void setMainStart(int start) {
        int mainSize = this.mainEnd - this.mainStart;
        this.mainStart = start;
        this.mainEnd = mainSize + start;
    }

    public void addCrossPadding(int padding) {
        this.crossPadding += padding;
    }

    public void addMainPadding(int padding) {
        this.mainPadding += padding;
    }

}
