package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 获取置顶文章列表的请求
 */
public class CircleTopArticleRequest extends BaseRequest {
    /**
     * Selects the circle whose pinned articles are listed.
     */
    public String circle_id;// 圈子ID
}
