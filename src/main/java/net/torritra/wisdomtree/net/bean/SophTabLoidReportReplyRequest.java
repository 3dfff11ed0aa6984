package net.torritra.wisdomtree.net.bean;

/**
 * targetType is 1 for circle, 2 for news, 3 for school culture, 4 for my works comments and 5 for
 * notices.
 */
public class SophTabLoidReportReplyRequest {
    /***
     * 用户id
     **/
    public int userId;
    /***
     * 评论ID
     **/
    public String targetId;
    /***
     * 类型（1:圈子；2:资讯；3:学校文化；4:我的作品评论；5公告）
     **/
    public int targetType;
}
