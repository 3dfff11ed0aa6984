package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.WeiboPublishRequest;

/**
 * Adds recipe-date fields to a weibo-style publish request; imgs carries the pictures as a single
 * string.
 */
public class RecipesPicEditBean extends WeiboPublishRequest {
    public int recipeDateId;
    public String date;// 当前时间
    public String imgs;
}
