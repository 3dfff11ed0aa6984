package net.torritra.wisdomtree.core.callback;

import android.view.View;

import net.torritra.wisdomtree.net.bean.MsgSingleCommentResult;

/**
 * @desp 评论回调
 */
public interface CommentActionListener {

    /**
     * A comment was tapped; the view is the tapped view.
     */
    void onCommentClick(View view, MsgSingleCommentResult.MsgSingleItem comment);

    void onCommentDelete(MsgSingleCommentResult.MsgSingleItem comment, int pos);

    void onPraise(int pos, int type);

    /**
     * Reports the praise state for the item at pos after it changes.
     */
    void onPraiseState(int pos, int type, boolean isPraised);

    void onReply(String name);

}
