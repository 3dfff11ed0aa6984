package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * This request names its fields circleId and articleId, unlike the snake_case fields in the other
 * requests.
 */
public class CircleV7ArticleRecommendRequest extends BaseRequest {
    public String circleId;
    public String articleId;
}
