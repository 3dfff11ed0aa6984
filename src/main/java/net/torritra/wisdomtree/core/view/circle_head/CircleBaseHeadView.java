package net.torritra.wisdomtree.core.view.circle_head;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.torritra.wisdomtree.core.callback.AvatarViewHolder;
import net.torritra.wisdomtree.core.callback.MarkerListener;
import net.torritra.wisdomtree.core.callback.ResultListener;

/**
 * Base for circle header views: every hook here is a no-op, so a subclass overrides only what it
 * needs and callers can drive any header the same way.
 */
public abstract class CircleBaseHeadView extends LinearLayout implements AvatarViewHolder {
    public boolean loaded = false;

    public CircleBaseHeadView(Context context) {
        super(context);
    }

    public CircleBaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRedNum() {
        // Defaults to zero, so a header with no badge count reports none.
        return 0;
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data, ResultListener listener) {
    }

    public void onResume() {
    }

    /**
     * 重新加载头部数据；子类按需要实现
     */
    public void refreshData() {
    }

    /**
     * @param force 由数据变化（如领奖、换背景）触发时为 true；头部总是整体重新加载
     */
    public void refreshData(boolean force) {
        refreshData();
    }

    public void onPause() {
    }

    public void setFragmentManager(FragmentManager manager) {
    }

    public void setListener(MarkerListener markerListener) {
    }

    public void setScreenWidth(float screenWidth) {
    }
}
