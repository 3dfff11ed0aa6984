/*
 * Callback the wheel fires with the previous and the new current item index.
 */
package net.torritra.widget.wheel;

/**
 * 滚轮当前项改变时的回调
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
