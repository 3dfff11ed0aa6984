package net.torritra.wisdomtree.core.view.ad_view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 用于跑马灯效果
 */
public class MarqueeTextView extends AppCompatTextView {
	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Always reporting focus lets marquee scrolling run without the view actually holding focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
