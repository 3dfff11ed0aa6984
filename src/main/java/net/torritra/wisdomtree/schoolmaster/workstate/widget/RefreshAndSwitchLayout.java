/*
 * A pull-to-refresh container that re-exposes the base view's header and footer callbacks under
 * its own listener types, so callers receive a RefreshAndSwitchLayout instead of the base class.
 * Each setter wraps the given listener in an adapter for the base interface, and stopRefresh and
 * setRefreshText forward straight to the base class.
 */
package net.torritra.wisdomtree.schoolmaster.workstate.widget;

import android.content.Context;
import android.util.AttributeSet;

import net.torritra.widget.xlistview.PullToRefreshView;

/**
 * 工作状态第一页的容器：下拉刷新卡片和菜单，卡片列表到底后继续上拉切换到"我不看的"卡片页
 */
public class RefreshAndSwitchLayout extends PullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(RefreshAndSwitchLayout view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(RefreshAndSwitchLayout view);
    }

    public RefreshAndSwitchLayout(Context context) {
        super(context);
    }

    public RefreshAndSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        // A null listener clears the base listener instead of being wrapped, so the adapter never
        // calls through a null reference.
        super.setOnHeaderRefreshListener(listener == null ? null : new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Passes this layout rather than the base-typed view argument, so the listener
                // needs no cast.
                listener.onHeaderRefresh(RefreshAndSwitchLayout.this);
            }
        });
    }

    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        // Same adapting as the header setter: null clears, and anything else is wrapped so that it
        // receives this layout.
        super.setOnFooterRefreshListener(listener == null ? null : new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                listener.onFooterRefresh(RefreshAndSwitchLayout.this);
            }
        });
    }

    /**
     * 收起正在刷新的头部或尾部
     */
    public void stopRefresh() {
        onRefreshComplete();
    }

    /**
     * 头部的更新时间文字，空串时隐藏
     */
    public void setRefreshText(String text) {
        setLastUpdated(text);
    }
}
