/*
 * FrameLayout that centers an icon view and overlays a small badge TextView in its top-right
 * corner. The badge is created hidden in the constructor. Callers set its text and visibility, and
 * can swap the icon at any time.
 */
package net.torritra.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带角标的图标：图标居中，右上角是显示未读数的小圆标
 */
public class SubscriptView extends FrameLayout {

	private View iconView;
	private final TextView subscriptText;

	public SubscriptView(Context context) {
		this(context, null);
	}

	public SubscriptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		subscriptText = new TextView(context);
		subscriptText.setBackgroundResource(R.drawable.subscript_number);
		subscriptText.setTextColor(Color.WHITE);
		// The badge text size comes from a dimension resource in pixels, so it is not scaled again
		// as sp.
		subscriptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.subscript_size));
		subscriptText.setGravity(Gravity.CENTER);
		subscriptText.setVisibility(View.GONE);
		addView(subscriptText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/** 设置中间的图标 */
	public void setIcon(View icon) {
		if (iconView != null) {
			removeView(iconView);
		}
		iconView = icon;
		// Inserting at index 0 keeps the icon under the badge, because FrameLayout draws children
		// in order; any previous icon is removed first, so only one is present.
		addView(icon, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** 角标文字，如未读数 */
	public void setText(CharSequence text) {
		subscriptText.setText(text);
	}

	public void setTextVisibility(int visibility) {
		subscriptText.setVisibility(visibility);
	}
}
