/*
 * The same tab strip, with dark titles for the selected tab and light grey titles for the others.
 */
package net.torritra.wisdomtree.core.view.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 发现页（话题详情）样式的标签栏：选中为深色，未选中为浅灰
 */
public class CommonFindTabStrip extends PagerSlidingTabStrip {

    public CommonFindTabStrip(Context context) {
        this(context, null);
    }

    public CommonFindTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after super returns. The tabs take these colours when setViewPager builds them.
        selectedColor = Color.parseColor("#333333");
        normalColor = Color.parseColor("#999999");
    }
}
