package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Pin request for an article.
 */
public class CircleV7ArticleTopRequest extends BaseRequest {
    public String circle_id;
    public String article_id;
    /**
     * int flag, default 0 unless set.
     */
    public int top;// 置顶
}
