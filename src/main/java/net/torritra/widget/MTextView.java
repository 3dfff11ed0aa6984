/*
 * TextView for rich body text whose caller decides whether to show expand and collapse controls.
 * setMText sets the text, can lift the line limit, and arms a one-shot listener. onLayout fires
 * that listener after the next layout that has a real width. The caller can then compare
 * getCurTextLines with getMaxLines.
 */
package net.torritra.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图文混排正文的 TextView：排版完成后通知 OnTextLayoutListener，
 * 由调用方根据全文行数、是否超出最大行数决定是否显示“全文/收起”
 */
public class MTextView extends TextView {

	public interface OnTextLayoutListener {
		void onTextLayout(MTextView textView);
	}

	private OnTextLayoutListener layoutListener;

	/** 展开全文前的最大行数，0 表示未记录 */
	private int collapsedMaxLines;

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMText(CharSequence text) {
		setText(text);
	}

	public void setMText(CharSequence text, OnTextLayoutListener listener) {
		setMText(text, listener, false);
	}

	/**
	 * @param expand 为 true 时不限行数，显示全文
	 */
	public void setMText(CharSequence text, OnTextLayoutListener listener, boolean expand) {
		// Expanding saves the current limit only when it is a real one, so repeated expands don't
		// overwrite it with MAX_VALUE. Collapsing restores the limit only if one was saved.
		if (expand) {
			if (getMaxLines() != Integer.MAX_VALUE) {
				collapsedMaxLines = getMaxLines();
			}
			setMaxLines(Integer.MAX_VALUE);
		} else if (collapsedMaxLines > 0 && getMaxLines() == Integer.MAX_VALUE) {
			setMaxLines(collapsedMaxLines);
		}
		setText(text);
		setInitializeListener(listener);
	}

	/** 下一次排版完成后回调一次 */
	public void setInitializeListener(OnTextLayoutListener listener) {
		layoutListener = listener;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final OnTextLayoutListener listener = layoutListener;
		// The listener is cleared before posting, so it fires once; posting defers the call until
		// this layout pass is done. A zero width defers it to a later layout.
		if (listener != null && getWidth() > 0) {
			layoutListener = null;
			post(new Runnable() {
				@Override
				public void run() {
					listener.onTextLayout(MTextView.this);
				}
			});
		}
	}

	/** 行间距，单位 dp */
	public void setLineSpacingDP(int dp) {
		setLineSpacing(DensityUtils.dp2px(getContext(), dp), 1.0f);
	}

	/** 全文在当前宽度下的行数（不受最大行数限制） */
	public int getCurTextLines() {
		// Lays the full text out again at the content width with the view's paint and spacing, so
		// the count ignores maxLines. Before the first layout it falls back to getLineCount.
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0) {
			return getLineCount();
		}
		return new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
	}

	/** 全文是否超出最大行数、被截断显示 */
	public boolean isEllipsized() {
		// While the text is expanded, maxLines is Integer.MAX_VALUE, so this returns false.
		return getCurTextLines() > getMaxLines();
	}

	/** 重新绘制当前文字 */
	public void refreshText() {
		invalidate();
	}
}
