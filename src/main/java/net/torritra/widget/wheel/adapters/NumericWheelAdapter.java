/*
 * Wheel adapter for the integers from minValue to maxValue inclusive, each with an optional suffix
 * label.
 */
package net.torritra.widget.wheel.adapters;

import android.content.Context;

/**
 * 数字区间 [minValue, maxValue] 的滚轮，数字后可跟单位（如“年”）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;
	private final String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String label) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so 2000 to 2020 gives 21 items.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 3 with minValue 2000 and label "年" shows "2003年"; with no label, only the number
		// is shown.
		int value = minValue + index;
		return label == null ? String.valueOf(value) : value + label;
	}
}
