/*
 * Base adapter that turns an item index into a text view for WheelView, reusing the passed view
 * when there is one. Subclasses supply the count and the text. This class creates or fills the
 * view and styles it according to whether the index equals currentIndex.
 */
package net.torritra.widget.wheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的数据，项是文字：项视图可以是给定的布局（其中 itemTextResource 是文字），否则是一个居中的 TextView；
 * 当前选中项的文字更大、颜色更深
 */
public abstract class AbstractWheelTextAdapter {

	private static final int TEXT_COLOR = 0xFF999999;
	private static final int SELECTED_TEXT_COLOR = 0xFF333333;

	protected final Context context;
	private int textSize = 18;
	private int itemResourceId;
	private int itemTextResourceId;
	/**
	 * -1 matches no index, so nothing is highlighted until setCurrentIndex is called.
	 */
	private int currentIndex = -1;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	/** 项的文字 */
	public abstract CharSequence getItemText(int index);

	/** 未选中项的文字大小（sp） */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** 突出显示的项 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/** 第 index 项的视图，convertView 不为空时复用它 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			if (itemResourceId != 0) {
				view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			} else {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, 12, 0, 12);
				view = text;
			}
		}
		// With itemTextResourceId 0 the view itself is cast to TextView, so a custom item layout
		// then needs a TextView root.
		TextView text = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId) : (TextView) view;
		text.setText(getItemText(index));
		boolean selected = index == currentIndex;
		// Selected text is 2 sp larger, for example 20 against the default 18.
		text.setTextSize(selected ? textSize + 2 : textSize);
		text.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
		return view;
	}
}
