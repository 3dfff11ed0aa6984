package net.torritra.wisdomtree.net.bean.oa;

/**
 * Publishes one school notice. It does not extend BaseRequest.
 */
public class SchoolNotificationPublishRequest {

    /** 学校ID eg. 1234 */
    public int school_id;
    /** 用户id eg. 1200 */
    public int user_id;
    /** 公告标题 eg. 12 */
    public String title;
    /** 公告主体-内容 eg. 12 */
    public String content;
}
