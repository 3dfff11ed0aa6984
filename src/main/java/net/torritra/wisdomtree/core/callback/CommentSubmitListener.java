package net.torritra.wisdomtree.core.callback;

import net.torritra.wisdomtree.net.bean.AddCommentRequest;

/**
 * @desp 提交评论
 */
public interface CommentSubmitListener {

    /**
     * Receives the built request for the comment to be added.
     */
    public void onCommentSubmit(AddCommentRequest comment);

}
