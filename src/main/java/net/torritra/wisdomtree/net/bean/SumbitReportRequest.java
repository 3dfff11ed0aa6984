package net.torritra.wisdomtree.net.bean;

/**
 * Report on a comment; reportCode picks the reason.
 */
public class SumbitReportRequest extends BaseRequest {
    public int userId; // 用户id
    public int reportUserId;
    public int commentId;
    public int reportCode;
}
