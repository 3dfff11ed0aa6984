/*
 * Draws one circle per page of a ViewFlow, filling the current page's circle with the active
 * colour. ViewFlow calls setCount when its pages change and onSwitched when it snaps to a page.
 * The colours, radius, spacing and centring come from styled attributes, with defaults used when
 * they are not set.
 */
package net.torritra.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.torritra.widget.DensityUtils;
import net.torritra.widget.R;

/**
 * ViewFlow 的页码圆点：每页一个圆点，当前页为实心高亮色
 */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private final boolean centered;
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFF666666));
		inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFFCCCCCC));
		// The defaults are 3 dp for the radius and 8 dp for the gap between circles.
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, DensityUtils.dp2px(context, 3));
		spacing = a.getDimension(R.styleable.CircleFlowIndicator_spacing, DensityUtils.dp2px(context, 8));
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		a.recycle();
	}

	/** 页数 */
	void setCount(int count) {
		this.count = count;
		// requestLayout is needed as well as invalidate because the measured width depends on the
		// count.
		requestLayout();
		invalidate();
	}

	/** 切换到第 position 页 */
	void onSwitched(int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content width is count diameters plus the gaps between them. For example, 3 dots of
		// radius 6 with spacing 16 give 36 + 32 = 68, plus padding. With no pages only the padding
		// remains.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = count * 2 * radius + Math.max(0, count - 1) * spacing;
		// When centred, the row is placed in the middle of the full width and padding is ignored.
		// Otherwise it starts at the left padding.
		float left = centered ? (getWidth() - total) / 2 : getPaddingLeft();
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// Circle centres are one diameter plus one gap apart, starting one radius in from the
			// left edge.
			canvas.drawCircle(left + radius + i * (2 * radius + spacing), cy, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
