package net.torritra.wisdomtree.core.callback;

import android.view.View;

import net.torritra.wisdomtree.net.bean.MyCommentResult;

/**
 * Callbacks for a comment list: clicks, paging results, count changes and reply actions.
 */
public interface CommentActionListener2 {
    void onCommentClicked(View view, MyCommentResult.MyCommentBean commentItem);

    /**
     * pageNumber and isLastPage let the caller decide whether to request another page.
     */
    void onCommentsLoaded(int totalCount, int pageNumber, boolean isLastPage);

    void onCommentsCountUpdated(int totalCount, int parentPosition);

    void onCommentReplyClicked(MyCommentResult.MyCommentBean commentItem, int parentPosition);

    void onReplySubmitted(String targetUserId);
}
