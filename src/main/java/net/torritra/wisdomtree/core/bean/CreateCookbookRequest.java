package net.torritra.wisdomtree.core.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.WeiboPublishRequest;

/**
 * Extends the weibo publish request with cookbook fields, so it carries the publish fields as
 * well.
 */
public class CreateCookbookRequest extends WeiboPublishRequest {

    public String recipe_time;
    public String timeline_school_id;//timeline库字段
    public String mongo_timeline_id; //timeline库字段
    public int syncCircle; //是否同步到班级圈
    public List<RecipeBean> recipe;
}
