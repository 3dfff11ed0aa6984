package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * data holds the created comment in the same shape as listed comments.
 */
public class CircleV7CommentPublishResult extends BaseResultV2 {
    public CircleV7CommentsResult.CircleV7Comment data;
}
