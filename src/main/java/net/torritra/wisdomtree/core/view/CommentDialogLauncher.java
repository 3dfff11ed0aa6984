package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.view.View;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.dialog.CommentDialog3;
import net.torritra.wisdomtree.core.dialog.CommentDialog4;

/**
 * Opens the comment dialogs; which constructor was used decides which callback the dialogs get,
 * and the other callback stays null.
 */
public class CommentDialogLauncher {
	private ProgressListener commentCallback;
	private CommentSelectListener noticeCallback;
	private Context context;

	public CommentDialogLauncher(ProgressListener commentCallback, Context context) {
		this.commentCallback = commentCallback;
		this.context = context;
	}

	public CommentDialogLauncher(CommentSelectListener noticeCallback, Context context) {
		this.noticeCallback = noticeCallback;
		this.context = context;
	}

	/**
	 * The third parameter named context is the timeline entry; this.context is the Android
	 * Context.
	 */
	public void showCommentDialog(View parent, TimeLineResult.Comment comment, TimeLineResult.Condition context) {
		// Uses commentCallback, so this instance must come from the ProgressListener constructor.
		new CommentDialog3(this.context, R.style.comment_dialog, this.commentCallback, context, comment).show();

	}

	// call back with dialog info
	public void showCommentDialogFlag(View parent, TimeLineResult.Comment comment, TimeLineResult.Condition context, boolean iSchoolNews) {
		// Uses noticeCallback, so this instance must come from the CommentSelectListener
		// constructor.
		new CommentDialog3(this.context, R.style.comment_dialog, this.noticeCallback, context, comment, iSchoolNews)
				.show();

	}

	// call back with dialog info @ show expression
	public void showCommentDialogWithOptions(View parent, TimeLineResult.Comment comment,
									   TimeLineResult.Condition context, boolean iSchoolNews, boolean showEX) {
		new CommentDialog3(this.context, R.style.comment_dialog, this.noticeCallback, context, showEX, comment, iSchoolNews)
				.show();

	}

	// call back with dialog info @ show expression with load expression function
	public void showCommentDialogAndLoad(View parent, TimeLineResult.Comment comment,
										 TimeLineResult.Condition context, boolean iSchoolNews, boolean showEX) {
		// Shown first and then the expression panel is toggled, so it opens with the panel already
		// switched.
		CommentDialog3 commentNoticeDialog = new CommentDialog3(this.context, R.style.comment_dialog,
				this.noticeCallback, context, comment, iSchoolNews,showEX);
		commentNoticeDialog.show();
		commentNoticeDialog.toggleExpressionPanel();
	}

	// call back with dialog info
	public void showCommentDialogAtIndex(TimeLineResult.Comment comment, TimeLineResult.Condition context,
																 int commentIndex) {
		// Uses commentCallback; commentIndex is passed through to the dialog.
		new CommentDialog3(this.context, R.style.comment_dialog, this.commentCallback, context, comment, commentIndex)
				.show();

	}

	public void showNoticeCommentDialog(View parent, NoticeDetailCommenLikeResult.DetailCommentLike comment,
																GardenNoticeListPullResult.NoticeMsgDetail noticeDetail, boolean iSchoolNews) {
		new CommentDialog4(this.context, R.style.comment_dialog, this.noticeCallback, noticeDetail, comment, iSchoolNews)
				.show();
	}

	// call back with dialog info @ show expression
	public void showNoticeCommentDialogWithOptions(View parent, NoticeDetailCommenLikeResult.DetailCommentLike comment,
																		 GardenNoticeListPullResult.NoticeMsgDetail context, boolean iSchoolNews, boolean showEX) {
		// The notice dialog is shown before toggleExpression, the same order as
		// showCommentDialogAndLoad.
		CommentDialog4 noticeCommentDialog = new CommentDialog4(this.context, R.style.comment_dialog, this.noticeCallback,
				context, comment, iSchoolNews,showEX);
		noticeCommentDialog.show();
		noticeCommentDialog.toggleExpression();
	}

}
