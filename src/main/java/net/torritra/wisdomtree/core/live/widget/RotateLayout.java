/*
 * Adds nothing to FrameLayout beyond the two constructors used when it is built in code and when
 * it is inflated from XML with attributes.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 对焦圈所在的布局，交给推流管理器在点击处显示对焦圈
 */
public class RotateLayout extends FrameLayout {

	public RotateLayout(Context context) {
		super(context);
	}

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
