/*
 * RelativeLayout that derives one side from the other by the ratio scale_w : scale_h, taken from
 * XML or setScale, and then measures its children normally. The derived side is forced with
 * EXACTLY. If either ratio value is not positive, it measures like a plain RelativeLayout.
 */
package net.torritra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按宽高比排版的 RelativeLayout：以宽为准时高度 = 宽度 × scaleH / scaleW，否则以高为准求宽度
 */
public class ScaleLayout extends RelativeLayout {

	private int scaleW;
	private int scaleH;
	private boolean baseAsWidth = true;

	public ScaleLayout(Context context) {
		super(context);
	}

	public ScaleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.torvetia_scale_layout);
		scaleW = a.getInt(R.styleable.torvetia_scale_layout_scale_w, 0);
		scaleH = a.getInt(R.styleable.torvetia_scale_layout_scale_h, 0);
		baseAsWidth = a.getBoolean(R.styleable.torvetia_scale_layout_base_as_w, true);
		a.recycle();
	}

	public void setScale(int scaleW, int scaleH) {
		this.scaleW = scaleW;
		this.scaleH = scaleH;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scaleW > 0 && scaleH > 0) {
			if (baseAsWidth) {
				int width = MeasureSpec.getSize(widthMeasureSpec);
				// E.g. a ratio of 16:9 and a width of 320 give a height of 320 * 9 / 16 = 180.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * scaleH / scaleW, MeasureSpec.EXACTLY);
			} else {
				int height = MeasureSpec.getSize(heightMeasureSpec);
				// Height-based mode mirrors this: a height of 180 at 16:9 gives a width of 320.
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(height * scaleW / scaleH, MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
