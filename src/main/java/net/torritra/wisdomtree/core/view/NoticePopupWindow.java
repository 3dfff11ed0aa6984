package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import net.torritra.wisdomtree.core.R;

/**
 * Small hint popup holding one image, placed relative to an anchor view.
 */
public class NoticePopupWindow extends PopupWindow {
	private View contentView;
	private ImageView image;
	private int contentHeight;
	private int contentWidth;
	private Context context;

	public NoticePopupWindow(Context ctx, int resId) {
		this.context = ctx;
		contentView = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_notice, null);
		// Measured once here; the show methods use this size to centre the popup horizontally on
		// the anchor.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		contentHeight = contentView.getMeasuredHeight();
		contentWidth = contentView.getMeasuredWidth();

		image = (ImageView) contentView.findViewById(R.id.img_notice_pop);
		// A resId of 0 or less leaves the layout's own image.
		if (resId > 0) {
			image.setImageResource(resId);
		}
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// Transparent background, so outside touches can dismiss it.
		setBackgroundDrawable(new ColorDrawable(0000000000));
		setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	public void showAbove(View anchor) {
		// Works as a toggle: if already showing, or the anchor is not attached to a window, it
		// dismisses instead of showing.
		if (isShowing() || anchor.getWindowToken() == null) {
			dismiss();
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Horizontally centred on the anchor: anchor x 100, width 80, content 40 gives x 120;
			// moved up half the content height.
			showAtLocation(anchor, Gravity.NO_GRAVITY,
					location[0] + anchor.getWidth() / 2 - contentWidth / 2,
					location[1] - contentHeight/2);
		}
	}

	public void showBelow(View anchor) {
		if (isShowing() || anchor.getWindowToken() == null) {
			dismiss();
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Same centring, moved down half the content height.
			showAtLocation(anchor, Gravity.NO_GRAVITY,
					location[0] + anchor.getWidth() / 2 - contentWidth / 2,
					location[1] + contentHeight / 2);
		}
	}

	public void showNearTop(View anchor) {
		if (isShowing() || anchor.getWindowToken() == null) {
			dismiss();
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Same centring, moved down a third of the content height.
			showAtLocation(anchor, Gravity.NO_GRAVITY,
					location[0] + anchor.getWidth() / 2 - contentWidth / 2,
					location[1] + contentHeight / 3);
		}
	}
}
