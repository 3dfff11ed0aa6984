package net.torritra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可双击的文字（如标题栏标题，双击回到列表顶部）
 */
public class DoubleClickTextView extends TextView {

	public interface OnDoubleClickListener {
		void onDoubleClick();
	}

	private OnDoubleClickListener doubleClickListener;
	private final GestureDetector detector;

	public DoubleClickTextView(Context context) {
		this(context, null);
	}

	public DoubleClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return doubleClickListener != null;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickListener != null) {
					doubleClickListener.onDoubleClick();
				}
				return true;
			}
		});
	}

	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
		this.doubleClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) | super.onTouchEvent(event);
	}
}
