package net.torritra.wisdomtree.core.view.scrollablelayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.tencent.smtt.sdk.WebView;

/**
 * Answers whether the supplied scrollable child is at its top and forwards flings to it.
 */
public class ScrollableHelper {
    private ScrollableViewProvider scrollableViewProvider;

    public void setScrollableViewProvider(ScrollableViewProvider scrollableViewProvider) {
        this.scrollableViewProvider = scrollableViewProvider;
    }

    /**
     * A null provider or a provider returning null both mean no scrollable view.
     */
    private View getScrollableView() {
        View scrollableView = scrollableViewProvider == null ? null : scrollableViewProvider.getScrollableView();
        return scrollableView;
    }

    public interface ScrollableViewProvider {
        View getScrollableView();
    }

    /**
     * 判断可滚动的View是否已经到达顶部，没有View时视为在顶部.
     */
    public boolean isScrollableAtTop() {
        // Null view counts as at the top, so the outer layout can always scroll then.
        boolean result = false;
        View view = getScrollableView();
        if (view == null) {
            result = true;
        } else if (view instanceof AdapterView) {
            result = isAdapterViewAtTop((AdapterView) view);
        } else if (view instanceof ScrollView) {
            result = isScrollViewAtTop((ScrollView) view);
        } else if (view instanceof RecyclerView) {
            result = isRecyclerViewAtTop((RecyclerView) view);
        } else if (view instanceof WebView) {
            result = isWebViewAtTop((WebView) view);
        } else {
            // Any other view type is rejected rather than guessed.
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
        return result;
    }

    /**
     * RecyclerView是否已经到达顶部
     */
    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        // Only a LinearLayoutManager is inspected; other managers always report not at top.
        boolean result = false;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstView = recyclerView.getChildAt(0);
                // An empty list has no first child and counts as at the top.
                result = firstView == null || (firstVisibleItemPosition == 0 && firstView.getTop() == 0);
            }
        }
        return result;
    }

    /**
     * adapterView是否滑动到顶部
     */
    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        boolean result = false;
        if (adapterView != null) {
            int firstVisibleItemPosition = adapterView.getFirstVisiblePosition();
            View firstView = adapterView.getChildAt(0);
            // At top only when item 0 is first and its top edge sits exactly at zero; a partly
            // hidden item 0 is not at top.
            result = firstView == null || (firstVisibleItemPosition == 0 && firstView.getTop() == 0);
        }
        return result;
    }

    /**
     * ScrollView是否滑动到顶部
     */
    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        // Zero or negative scroll counts as the top, covering overscroll.
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    /**
     * WebView是否滑动到顶部
     */
    private static boolean isWebViewAtTop(WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    /**
     * 让可滚动的View惯性滑动；API 21以下的列表改为平滑滚动一段距离
     */
    @SuppressLint("NewApi")
    public void fling(int velocityY, int scrollHalfHeight, int duration) {
        // Views of other types are ignored silently.
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView view = (AbsListView) scrollableView;
            if (Build.VERSION.SDK_INT >= 21) {
                ((AbsListView) scrollableView).fling(velocityY);
            } else {
                view.smoothScrollBy(scrollHalfHeight, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }
}
