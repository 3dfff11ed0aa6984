/*
 * Watches global layouts of a content view and, once an anchor is set, scrolls a list when the
 * window's visible area shrinks so the anchor ends above the input area. anchorTo and its aliases
 * only store the anchor; onGlobalLayout does the work and clears it.
 */
package net.torritra.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

/**
 * 弹出评论输入框时，把列表里被点的那一项滚到输入框（软键盘）上方。
 * 先 anchorTo 记下被点的 View，contentView 的可见区域随键盘变小时滚动列表。
 */
public class AnchorPopupHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View contentView;
    private final AbsListView listView;
    private final Context context;
    private View anchor;
    /**
     * Visible bottom from the previous layout; zero until the first layout, so the first call only
     * records it.
     */
    private int lastVisibleBottom;

    public AnchorPopupHelper(View contentView, AbsListView listView, Context context) {
        this.contentView = contentView;
        this.listView = listView;
        this.context = context;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void anchorTo(View view) {
        anchor = view;
    }

    public void setAnchorView(View view) {
        anchorTo(view);
    }

    public void setAnchor(View view) {
        anchorTo(view);
    }

    public void show(View view) {
        anchorTo(view);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int visibleBottom = visible.bottom;
        // 可见区域变小（键盘或输入框弹出）时对齐一次
        if (anchor != null && lastVisibleBottom > 0 && visibleBottom < lastVisibleBottom) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int anchorBottom = location[1] + anchor.getHeight();
            // Reserves a tenth of the screen height above the visible bottom; height 1920 and
            // visible bottom 1100 give 908, and an anchor ending at 1200 scrolls 292 px over 200
            // ms.
            int inputTop = visibleBottom - context.getResources().getDisplayMetrics().heightPixels / 10;
            if (anchorBottom > inputTop) {
                listView.smoothScrollBy(anchorBottom - inputTop, 200);
            }
            // Cleared so a later shrink does not scroll again without a new anchorTo.
            anchor = null;
        }
        lastVisibleBottom = visibleBottom;
    }
}
