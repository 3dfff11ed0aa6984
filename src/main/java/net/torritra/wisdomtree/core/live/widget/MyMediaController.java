/*
 * Draws a playback control overlay made of one orange buy button pinned to the bottom-end corner.
 * Tapping the button forwards to whichever product-list listener was last registered. The caller
 * sets the button's visibility.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

/**
 * 回放播放器的控制条，带“购买”按钮打开商品列表
 */
public class MyMediaController extends FrameLayout implements IMediaController {

	public interface OnShowProductListListener {
		void showProductList();
	}

	private Button buyButton;
	/**
	 * Stays null until the setter below runs; taps made before then do nothing.
	 */
	private OnShowProductListListener showProductListListener;

	/**
	 * useFastForward、disableProgressBar：回放的播放器没有快进与进度条，两者不改变什么
	 */
	public MyMediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
		super(context);
		buyButton = new Button(context);
		buyButton.setText("购买");
		buyButton.setTextColor(Color.WHITE);
		buyButton.setBackgroundColor(0xFFFF5722);
		addView(buyButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
		buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check means the button can be shown before any listener is set without
				// crashing.
				if (showProductListListener != null) {
					showProductListListener.showProductList();
				}
			}
		});
	}

	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, passed straight to the
	 * button.
	 */
	public void setBuyVisible(int visibility) {
		buyButton.setVisibility(visibility);
	}

	public void setShowProductListViewListenenr(OnShowProductListListener listener) {
		showProductListListener = listener;
	}
}
