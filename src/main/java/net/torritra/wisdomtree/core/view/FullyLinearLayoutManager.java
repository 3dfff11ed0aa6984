/*
 * Measures the list as tall as all its items together, instead of as tall as the space offered.
 * onMeasure takes every item from the recycler, measures it with unlimited height and hands it
 * back, adding heights plus vertical margins and keeping the widest width plus horizontal margins.
 * The height spec is never consulted.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度按全部条目展开的 LinearLayoutManager（RecyclerView 放在 ScrollView 里时用）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int width = 0;
        int height = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child;
            try {
                // When the state's item count exceeds what the recycler can bind, measuring stops
                // at the last item it could get.
                child = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            // The unspecified parent height lets each item take its natural height; a match_parent
            // height gets no size from it.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom(), p.height);
            child.measure(childWidthSpec, childHeightSpec);
            // With three items 48 high, 4 margin above and below each, and 8 padding top and
            // bottom, the result is 3 × 56 + 16 = 184.
            height += child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            width = Math.max(width, child.getMeasuredWidth() + p.leftMargin + p.rightMargin);
            // Returned to the recycler so the later layout pass can reuse the views created just
            // for measuring.
            recycler.recycleView(child);
        }
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }
}
