/*
 * An ExpandableListView that draws a pinned group header over its top rows. The header view is
 * never added as a child: it is measured in onMeasure, laid out in onLayout and placed again by
 * configureHeaderView, drawn last in dispatchDraw, and hit-tested in onTouchEvent. The view
 * registers itself as its own scroll listener, so every scroll refreshes the header; a scroll
 * listener set by callers is kept separately and called after that. The adapter drives the header
 * through PinnedHeaderListener and can receive draw-time state through OnItemDrawListener.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组标题吸顶的 ExpandableListView：setHeaderView 给出吸顶的标题视图，适配器实现 PinnedHeaderListener
 * 时由它决定标题是否显示（0 不显示，1 显示，2 被下一组顶上去）并填内容；点吸顶标题收起该组。
 * 适配器实现 OnItemDrawListener 时，绘制时把可见的第一项的分组状态交给它。
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public static final int PINNED_HEADER_GONE = 0;

    public static final int PINNED_HEADER_VISIBLE = 1;

    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private View headerView;

    /**
     * Set by configureHeaderView; dispatchDraw and onTouchEvent only draw or hit-test the header
     * while it is true.
     */
    private boolean headerVisible;

    private int headerWidth;

    private int headerHeight;

    /**
     * Holds the caller's listener, because the list's real scroll listener is always this view.
     */
    private OnScrollListener outerScrollListener;

    public MyExpandableListView(Context context) {
        super(context);
        // Goes through super on purpose: the overridden setter would store this view as the outer
        // listener, and onScroll would then call itself without end.
        super.setOnScrollListener(this);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // The header needs layout params before measureChild reads them.
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // Zero fading edge stops the top fade from being drawn where the pinned header
            // appears.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs, as if it were a child.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView();
        }
    }

    private long firstPackedPosition() {
        // Turns the first visible flat position into a packed group/child position; the child part
        // is -1 when that row is a group row.
        return getExpandableListPosition(getFirstVisiblePosition());
    }

    /**
     * Picks the header state for the first visible row and places the header to match; runs after
     * every layout and every scroll.
     */
    void configureHeaderView() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // No header, an adapter without PinnedHeaderListener, or an empty adapter all hide the
        // header.
        if (headerView == null || !(adapter instanceof PinnedHeaderListener) || adapter.getGroupCount() == 0) {
            headerVisible = false;
            return;
        }
        PinnedHeaderListener listener = (PinnedHeaderListener) adapter;
        long packed = firstPackedPosition();
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        int state = listener.getPinnedHeaderState(group, child);
        switch (state) {
            case PINNED_HEADER_VISIBLE:
                listener.configurePinnedHeader(headerView, group, child, 255);
                // Placed again only when it has moved, to avoid needless layout calls.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                int bottom = first == null ? headerHeight : first.getBottom();
                // The header is shifted up just enough for its bottom to meet the bottom of the
                // first visible row, and alpha fades in step: with a header 100 high and that row
                // ending at 60, y is -40 and alpha is 255 × 60 / 100 = 153. While the row ends at
                // 100 or lower, y stays 0 and alpha 255.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                listener.configurePinnedHeader(headerView, group, child, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The list children are drawn first, so the header drawn after them covers the top rows.
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter instanceof OnItemDrawListener && getChildCount() > 0) {
            long packed = firstPackedPosition();
            OnItemDrawListener listener = (OnItemDrawListener) adapter;
            int group = getPackedPositionGroup(packed);
            // Stores the state the adapter reports for the first visible row, then passes that
            // row's view, its left and top, and the first visible flat position.
            listener.setChildState(group, listener.getHeaderState(group, getPackedPositionChild(packed)));
            View first = getChildAt(0);
            listener.onItemDrawn(first, first.getLeft(), first.getTop(), getFirstVisiblePosition());
        }
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a lift inside the header's current bounds counts as a header tap; down and move
        // still go to the list.
        if (headerVisible && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() <= headerView.getBottom() && ev.getX() <= headerWidth) {
            long packed = firstPackedPosition();
            int group = getPackedPositionGroup(packed);
            // A packed position that names no group gives -1, and the tap then falls through to
            // the list.
            if (group != -1) {
                ExpandableListAdapter adapter = getExpandableListAdapter();
                if (adapter instanceof PinnedHeaderListener) {
                    ((PinnedHeaderListener) adapter).onHeaderClick(group, getPackedPositionChild(packed));
                }
                // Collapses the group and selects its row, so the list jumps back to that group's
                // header row.
                collapseGroup(group);
                setSelectedGroup(group);
                // Consuming the up event keeps the list from handling the same tap as a row click.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is placed before the caller hears about the scroll.
        configureHeaderView();
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 吸顶标题的适配器回调
     */
    public interface PinnedHeaderListener {
        /** 0 不显示，1 显示，2 被顶上去 */
        int getPinnedHeaderState(int groupPosition, int childPosition);

        /** 分组标题下附加的头部数 */
        int getHeaderCount(int groupPosition);

        /**
         * Called just before the group is collapsed by the header tap.
         */
        void onHeaderClick(int groupPosition, int childPosition);

        /**
         * alpha is 255 while the header is fully shown and lower while it is being pushed up; the
         * adapter fills headerView for the given group and child.
         */
        void configurePinnedHeader(View headerView, int groupPosition, int childPosition, int alpha);
    }

    /**
     * 绘制时的分组状态回调
     */
    public interface OnItemDrawListener {
        /** 0 不在分组内，1 在分组内，2 分组最后一项 */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * anchor is the first visible child, itemX and itemY are its left and top, and itemId is
         * the first visible flat position; called on every draw.
         */
        void onItemDrawn(View anchor, int itemX, int itemY, int itemId);

        /**
         * Receives, on every draw, the value getHeaderState returned for the first visible row's
         * group.
         */
        void setChildState(int groupPosition, int state);

        int getChildState(int groupPosition);
    }
}
