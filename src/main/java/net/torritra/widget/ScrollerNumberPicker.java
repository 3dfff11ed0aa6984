/*
 * Vertical picker that draws a list of strings, with the selected item centered between two lines,
 * and lets the user drag through it. Dragging adds to offset; each time offset passes half an item
 * height, selected moves one item and offset moves back by a full item. Together, selected and
 * offset give the scroll position. onSelecting reports each move; on release offset snaps to zero
 * and onSelected reports the final item.
 */
package net.torritra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的文字列表：中间两条线之间是选中项，拖动时回调 onSelecting，松手停在最近一项并回调 onSelected
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		void onSelected(int which, String text);

		void onSelecting(int which, String text);
	}

	/**
	 * Items are stored as strings; setData converts each element with String.valueOf.
	 */
	private final List<String> data = new ArrayList<String>();
	private int selected;
	/** 内容被向下拖动的像素 */
	private float offset;
	private float lastY;
	private final int itemNumber;
	private final int unitHeight;
	private final float normalTextSize;
	private final float selectedTextSize;
	private final int normalTextColor;
	private final int selectedTextColor;
	private final int lineColor;
	private final boolean pickEnabled;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		itemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, 5);
		// Rows default to 40 dp high, and the view asks for itemNumber rows, 5 by default.
		unitHeight = (int) a.getDimension(R.styleable.NumberPicker_unitHight, DensityUtils.dp2px(context, 40));
		normalTextSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, DensityUtils.spToPx(context, 14));
		selectedTextSize = a.getDimension(R.styleable.NumberPicker_selecredTextSize, DensityUtils.spToPx(context, 18));
		normalTextColor = a.getColor(R.styleable.NumberPicker_normalTextColor, 0xFF999999);
		selectedTextColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, 0xFF333333);
		lineColor = a.getColor(R.styleable.NumberPicker_lineColor, 0xFFDDDDDD);
		pickEnabled = a.getBoolean(R.styleable.NumberPicker_isEnable, true);
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<?> list) {
		data.clear();
		for (Object item : list) {
			data.add(String.valueOf(item));
		}
		// A new list resets the selection to the first item.
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** 设置选中项 */
	public void setDefault(int index) {
		// Out-of-range indexes are ignored, leaving the selection unchanged.
		if (index >= 0 && index < data.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemNumber * unitHeight, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled or empty pickers don't consume touches, so data.get(selected) below always has
		// an item.
		if (!pickEnabled || data.isEmpty()) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			// Stops the parent from intercepting the rest of the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += y - lastY;
			lastY = y;
			// E.g. with unitHeight 40, a 50 px drag down gives offset 50, which passes 20, so
			// selected drops by one and offset becomes 10. Both loops stop at the ends of the
			// list.
			while (offset > unitHeight / 2f && selected > 0) {
				selected--;
				offset -= unitHeight;
			}
			while (offset < -unitHeight / 2f && selected < data.size() - 1) {
				selected++;
				offset += unitHeight;
			}
			// 两端不能再往外拖
			offset = Math.max(-unitHeight / 2f, Math.min(unitHeight / 2f, offset));
			if (onSelectListener != null) {
				onSelectListener.onSelecting(selected, data.get(selected));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps straight to the current item, with no animation.
			offset = 0;
			if (onSelectListener != null) {
				onSelectListener.onSelected(selected, data.get(selected));
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(lineColor);
		canvas.drawLine(0, centerY - unitHeight / 2f, getWidth(), centerY - unitHeight / 2f, paint);
		canvas.drawLine(0, centerY + unitHeight / 2f, getWidth(), centerY + unitHeight / 2f, paint);
		for (int i = 0; i < data.size(); i++) {
			// Item i sits (i - selected) rows from the center, plus the drag offset; items more
			// than a row outside the view are skipped.
			float y = centerY + (i - selected) * unitHeight + offset;
			if (y < -unitHeight || y > getHeight() + unitHeight) {
				continue;
			}
			boolean isSelected = i == selected;
			paint.setTextSize(isSelected ? selectedTextSize : normalTextSize);
			paint.setColor(isSelected ? selectedTextColor : normalTextColor);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent + descent centers the text vertically on y.
			canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}
}
