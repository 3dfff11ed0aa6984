package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Topic detail response. pics may be null when there are no images.
 */
public class HotTopicsResult extends BaseResult {

    public int id;// id
    public String title;// 标题
    public String cover;// 封面
    public String summary;// 摘要
    public String startTime;// 起始时间
    public ArrayList<String> pics;// 图片
    public int visitNum;// 浏览量
    public String content;// 内容
    public String shareUrl;// 分享链接
}
