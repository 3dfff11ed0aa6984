package net.torritra.wisdomtree.net.bean;

/**
 * Report request. targetId is a string here but an int in the save and list requests.
 */
public class HotTopicsCommentReportRequest extends BaseRequest {

    /**
     * 举报
     */

    public int userId;
    public String targetId;
    public int targetType;
}
