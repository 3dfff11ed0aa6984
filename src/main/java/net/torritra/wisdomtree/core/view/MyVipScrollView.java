/*
 * A ScrollView that never scrolls on its own to bring a focused child or a requested area into
 * view.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 会员页的 ScrollView：子控件（如礼包列表）获得焦点时不自动滚过去，页面停在代码 scrollTo 的位置
 */
public class MyVipScrollView extends ScrollView {

    public MyVipScrollView(Context context) {
        super(context);
    }

    public MyVipScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView scrolls by this delta to reveal a focused child or requested rectangle. Zero
        // keeps the offset last set by scrollTo.
        return 0;
    }
}
