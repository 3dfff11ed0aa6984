package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid manager that sizes its height from item heights, so it can report a height larger than the
 * default measure does.
 */
public class ItemGridLayoutManager extends GridLayoutManager {

    private int[] measuredSizes = new int[2];
    //记录每行的个数
    private int spanCount;

    public ItemGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int height = 0;

        // Only the first item of each row is measured, and row heights are assumed equal to it.
        // For example, 7 items with spanCount 3 measure positions 0, 3 and 6 and add three
        // heights.
        for (int i = 0; i < getItemCount(); i += this.spanCount) {
            measureItem(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(widthSize / this.spanCount, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSizes);
            //累加控件行的高度
            height = height + measuredSizes[1];
        }
        //总高度超出可用高度时，EXACTLY 模式下截为可用高度
        if (height > heightSize) {
            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                    break;
            }
            setMeasuredDimension(widthSize, height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * Lays every item out: RecyclerView measures itself from its laid-out children, and a list's
     * footer gets an UNSPECIFIED height that still carries the list's height, so only the items
     * within that height would be laid out and the rest cut off.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return Integer.MAX_VALUE / 2;
    }

    private void measureItem(RecyclerView.Recycler recycler, int position,
                             int parentWidthMeasureSpec,
                             int parentHeightMeasureSpec,
                             int[] result) {

        // Any exception is swallowed and result keeps the values from the previous call, so that
        // row adds the last measured height again.
        try {
            //需要在layout前调用getViewForPosition()获取view
            View view = recycler.getViewForPosition(position);

            super.measureChildWithMargins(view, 0, 0);
            if (view != null) {
                //通过getLayoutParams()获取之
                final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view)
                                + getDecoratedRight(view), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + getPaddingBottom()
                                + getDecoratedBottom(view), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                // Get decorated measurements
                result[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
                result[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

                // The view is handed back so the real layout pass can reuse it.
                recycler.recycleView(view);
            }

        } catch (Exception e) {
        }
    }
}
