package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.TimeLineActionListener;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 评论按钮弹窗
 */
public class LikeCommentPopup {
	private TimeLineActionListener listener;
	private PopupWindow popupWindow;
	private Context context;

	public LikeCommentPopup(TimeLineActionListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Builds a new PopupWindow on every call and replaces the reference to the earlier one. A
	 * BitmapDrawable background is set along with outside-touchable, so outside taps dismiss it.
	 */
	public void show(View view, UserInfo userInfo, Condition condition, boolean hasLiked) {
		View contentView = View.inflate(context, R.layout.popup_comment_bt_layout, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// x is the anchor's left edge minus half the popup width minus the anchor width, placing
		// the popup left of the anchor. y is 15 px above the anchor's top.
		int xOff = location[0] - contentView.getMeasuredWidth() / 2 - view.getWidth();
		int y = location[1] - 15;
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xOff, y);
		Button btLike = (Button) contentView.findViewById(R.id.popup_like);
		// When not yet liked, the button shows the unlike string. The tag records the liked state.
		if (!hasLiked) {
			btLike.setText(R.string.unlike);
			btLike.setTag(Boolean.valueOf(false));
		} else {
			btLike.setTag(Boolean.valueOf(true));
		}
		Button btComnent = (Button) contentView.findViewById(R.id.popup_comment);
		btLike.setOnClickListener(new ActionClickListener(userInfo, condition));
		btComnent.setOnClickListener(new ActionClickListener(userInfo, condition));
	}

	private class ActionClickListener implements View.OnClickListener {
		private UserInfo userInfo;
		private Condition condition;

		public ActionClickListener(UserInfo userInfo, Condition condition) {
			this.userInfo = userInfo;
			this.condition = condition;
		}

		@Override
		public void onClick(View v) {
			// Dismisses before dispatching, so the popup is gone whichever button was tapped. The
			// like button calls onUserClick; the comment button calls onUserAction with 0.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			int id = v.getId();
			if (id == R.id.popup_like) {
				if (listener != null) {
					listener.onUserClick(v, userInfo, condition);
				}
			} else if (id == R.id.popup_comment) {
				if (listener != null) {
					listener.onUserAction(v, userInfo, condition, 0);
				}
			}
		}
	}

}
