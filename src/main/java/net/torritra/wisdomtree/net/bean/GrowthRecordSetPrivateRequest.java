package net.torritra.wisdomtree.net.bean;

/**
 * Privacy request. isPrivate is an int flag for a single timeline entry.
 */
public class GrowthRecordSetPrivateRequest extends BaseRequest {

    public int timeline_id;
    public int user_id;
    public int isPrivate;

}
