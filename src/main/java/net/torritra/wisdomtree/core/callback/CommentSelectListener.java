package net.torritra.wisdomtree.core.callback;

import net.torritra.wisdomtree.core.bean.TimeLineResult;

/**
 * @desp 评论选择监听
 */
public interface CommentSelectListener {

    /**
     * Called with the chosen comment, and below it when selection ends.
     */
    public void onCommentSelected(TimeLineResult.Comment comment);
    public void onFinish();

}
