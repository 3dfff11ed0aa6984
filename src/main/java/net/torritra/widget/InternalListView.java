/*
 * ListView that measures at its full content height, so the outer scroll view does all the
 * scrolling.
 */
package net.torritra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在滚动视图里的 ListView：按全部内容的高度展开，不自己滚动
 */
public class InternalListView extends ListView {

	public InternalListView(Context context) {
		super(context);
	}

	public InternalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps only 30 bits of size, hence MAX_VALUE >> 2; AT_MOST lets the
		// ListView size itself to all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
