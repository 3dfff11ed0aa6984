package net.torritra.wisdomtree.net.bean;

/**
 * menuids is a single string, presumably a list of menu ids.
 */
public class RedTagQueryRequest extends BaseRequest {
    public int userId;
    public String menuids;

}
