/*
 * Wheel adapter over a List that shows String.valueOf of each element, so a null element shows as
 * "null"; an index outside the list gives null text.
 */
package net.torritra.widget.wheel.adapters;

import android.content.Context;

import java.util.List;

/**
 * 列表数据的滚轮，项的文字是元素的 toString()
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final List<T> items;

	public ListWheelAdapter(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
	}
}
