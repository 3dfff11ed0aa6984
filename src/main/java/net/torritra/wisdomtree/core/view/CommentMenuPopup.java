package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.CommentActionListener;
import net.torritra.wisdomtree.core.callback.CommentActionListener2;
import net.torritra.wisdomtree.net.bean.MsgSingleCommentResult.MsgSingleItem;
import net.torritra.wisdomtree.net.bean.MyCommentResult.MyCommentBean;

/*
 * Popup with copy and report/delete actions for a comment.
 */
public class CommentMenuPopup extends PopupWindow {
	private android.content.Context context;
	private View contentView;
	private CommentActionListener operationListener;
	private TextView copyButton;
	private TextView reportOrDeleteButton;

	private int popupWidth;
	private int popupHeight;


	/**
	 * The original flag selects the original comment's ids instead of the reply's ids. Ownership
	 * is a comparison with the logged-in user's id, and it decides whether the second button
	 * deletes or reports.
	 */
	public CommentMenuPopup(final Context context, final String text, final MsgSingleItem item, final boolean original, final int position, CommentActionListener operationListener) {
		this.context = context;
		this.operationListener = operationListener;
		final int commentId;
		final int userId;
		final boolean isOwner;
		if (original) {
			isOwner = App.getUserInfo().user_id == item.originalUserId;
			commentId = item.originalCommentId;
			userId = item.originalUserId;
		} else {
			isOwner = App.getUserInfo().user_id == item.userId;
			commentId = item.commentId;
			userId = item.userId;
		}
		// Must run before the listeners are set, because it assigns the buttons.
		initView(context);

		copyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes only when a listener exists. The other button closes it in
				// every case.
				if (CommentMenuPopup.this.operationListener != null) {
					CommentMenuPopup.this.operationListener.onReply(text);
					dismiss();
				}
			}
		});

		reportOrDeleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommentMenuPopup.this.operationListener != null) {
					if (isOwner) {
						CommentMenuPopup.this.operationListener.onPraiseState(commentId, position, original);
					} else {
						CommentMenuPopup.this.operationListener.onPraise(commentId, userId);
					}
				}
				dismiss();
			}
		});
		if (isOwner) {
			reportOrDeleteButton.setText(this.context.getString(R.string.delete));
		} else {
			reportOrDeleteButton.setText(this.context.getString(R.string.report));
		}
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_article_operator, null);

		// Measures unconstrained before showing, so the size can be used to position the popup
		// above the anchor.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupHeight = contentView.getMeasuredHeight();
		popupWidth = contentView.getMeasuredWidth();
		copyButton = (TextView) contentView.findViewById(R.id.tv_copy);
		reportOrDeleteButton = (TextView) contentView.findViewById(R.id.tv_report_or_delete);

		 contentView.findViewById(R.id.rl_popup_root).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(contentView);
		// WRAP_CONTENT size together with focusable and outside-touchable lets a tap outside close
		// the popup. The transparent background is set for the same dismissal.
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	public void showOrDismiss(View view) {
		if (!isShowing()) {
			int[] xy = new int[2];
			view.getLocationOnScreen(xy);
			// Centers the popup horizontally on the anchor and places its bottom at the anchor's
			// top edge. For example, anchor x = 100 and width 200 with popup width 80 gives x =
			// 100 + 100 - 40 = 160.
			showAtLocation(view, Gravity.NO_GRAVITY, xy[0] + view.getWidth() / 2 - popupWidth / 2, xy[1] - popupHeight);
		} else {
			dismiss();
		}
	}


	private CommentActionListener2 callback;

	/**
	 * Same popup as the first constructor, for MyCommentBean items, reporting through
	 * CommentActionListener2. The field operationListener stays null here.
	 */
	public CommentMenuPopup(final Context context, final String text, final MyCommentBean item, final boolean original, final int position, CommentActionListener2 listener) {
		this.context = context;
		this.callback = listener;
		final int commentId;
		final int userId;
		final boolean isOwner;
		if (original) {
			isOwner = App.getUserInfo().user_id == item.originalUserId;
			commentId = item.originalCommentId;
			userId = item.originalUserId;
		} else {
			isOwner = App.getUserInfo().user_id == item.userId;
			commentId = item.commentId;
			userId = item.userId;
		}

		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_article_operator, null);
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupHeight = contentView.getMeasuredHeight();
		popupWidth = contentView.getMeasuredWidth();
		copyButton = (TextView) contentView.findViewById(R.id.tv_copy);
		reportOrDeleteButton = (TextView) contentView.findViewById(R.id.tv_report_or_delete);
		copyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onReplySubmitted(text);
					dismiss();
				}
			}
		});
		reportOrDeleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					if (isOwner) {
						callback.onCommentsLoaded(commentId, position, original);
					} else {
						callback.onCommentsCountUpdated(commentId, userId);
					}
				}
				dismiss();
			}
		});
		if (isOwner) {
			reportOrDeleteButton.setText(this.context.getString(R.string.delete));
		} else {
			reportOrDeleteButton.setText(this.context.getString(R.string.report));
		}
		contentView.findViewById(R.id.rl_popup_root).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.mypopwindow_anim_style);
	}

}
