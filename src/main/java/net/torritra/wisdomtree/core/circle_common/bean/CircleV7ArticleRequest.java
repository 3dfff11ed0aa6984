package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Picks one article by circle and article id.
 */
public class CircleV7ArticleRequest extends BaseRequest {
    public String circle_id;
    public String article_id;
}
