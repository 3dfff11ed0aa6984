package net.torritra.wisdomtree.net.bean.video;

/**
 * Wrapper holding data plus error_code.
 */
public class QueryPayRecordVideoResult {

    public QueryPayRecordResult data;

    public String error_code;
}
