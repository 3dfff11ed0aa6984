/*
 * ImageView whose height follows its width at the ratio imageHeight / imageWidth once both are
 * positive; otherwise it measures like a normal ImageView.
 */
package net.torritra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按给定的图片宽高比显示的 ImageView：宽度随布局，高度 = 宽度 × imageHeight / imageWidth
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		imageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Uses the width spec's size whatever its mode. E.g. 300 px wide with a 400x300 image
		// gives 300 * 300 / 400 = 225 px; integer division truncates.
		setMeasuredDimension(width, width * imageHeight / imageWidth);
	}
}
