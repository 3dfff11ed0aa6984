/*
 * GridView for nesting inside scrolling containers: it measures at its full content height and
 * reports taps on blank space to an OnNoItemClickListener.
 */
package net.torritra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 嵌在列表或滚动视图里的 GridView：按全部内容的高度展开；点在格子之外的空白处时通知 OnNoItemClickListener
 */
public class InternalGridView extends GridView {

	public interface OnNoItemClickListener {
		void onNoItemClick();
	}

	private OnNoItemClickListener onNoItemClickListener;

	public InternalGridView(Context context) {
		super(context);
	}

	public InternalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnNoItemClickListener(OnNoItemClickListener listener) {
		this.onNoItemClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the 30 bits a MeasureSpec stores. AT_MOST then
		// lets GridView measure all its rows instead of fitting the parent's height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Each event is judged by its own coordinates. Events on blank space are consumed, and
		// only ACTION_UP fires the listener.
		if (onNoItemClickListener != null && isEnabled()
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			// 空白处：抬起时当作一次点击
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				onNoItemClickListener.onNoItemClick();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
