package net.torritra.wisdomtree.net.bean;

/**
 * Asks for the report reason options for this user.
 */
public class ReportRequest extends BaseRequest {
    public int userId;
}
