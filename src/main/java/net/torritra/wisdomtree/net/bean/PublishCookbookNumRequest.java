package net.torritra.wisdomtree.net.bean;

/**
 * 发布食谱次数
 */

public class PublishCookbookNumRequest extends BaseRequest {
    /**
     * Leave this null to get the count for the whole week instead of a single day.
     */
    public String recipe_time; //存在为查询当天，不存在为本周
}
