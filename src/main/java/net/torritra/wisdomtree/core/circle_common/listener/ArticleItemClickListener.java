package net.torritra.wisdomtree.core.circle_common.listener;

import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishRequest;

/**
 * Listener for comment publishing on an article item.
 */
public interface ArticleItemClickListener {
    /**
     * onPublishStart and onPublishEnd wrap one publish attempt.
     */
    void onPublishStart();
    void onPublishEnd();

    /**
     * parentIndex gives the list position of the item the comment belongs to.
     */
    void onCommentPublish(CircleV7CommentPublishRequest request, int parentIndex);
}
