package net.torritra.wisdomtree.schoolmaster.common.bean;

/**
 * Does not extend BaseRequest, so it carries no base request fields.
 */
public class KeywordUnMonitoredRequest {
    public String circle_id;
    public String article_id;
}
