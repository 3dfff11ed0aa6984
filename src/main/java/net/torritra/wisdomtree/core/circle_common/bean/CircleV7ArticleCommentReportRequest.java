package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Report request; target_type and target_id pick what is reported.
 */
public class CircleV7ArticleCommentReportRequest extends BaseRequest {
    public String circle_id;
    public int user_id;
    public int target_type;
    public String target_id;
    /**
     * Reason text sent with the report.
     */
    public String reason;
    public String create_time;
}
