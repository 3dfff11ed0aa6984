/*
 * PullToRefreshView subclass whose only addition is a header-refresh listener typed to
 * PullBackUpView. setOnHeaderRefreshListener wraps that listener in the base listener and forwards
 * this view, so callers receive the subclass without casting. Passing null clears the base
 * listener.
 */
package net.torritra.wisdomtree.schoolmaster.workstate.widget;

import android.content.Context;
import android.util.AttributeSet;

import net.torritra.widget.xlistview.PullToRefreshView;

/**
 * 工作状态第二页（"我不看的"卡片）的容器：列表到顶后继续下拉回到第一页
 */
public class PullBackUpView extends PullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullBackUpView view);
    }

    public PullBackUpView(Context context) {
        super(context);
    }

    public PullBackUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        super.setOnHeaderRefreshListener(listener == null ? null : new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                listener.onHeaderRefresh(PullBackUpView.this);
            }
        });
    }
}
