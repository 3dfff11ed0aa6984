package net.torritra.wisdomtree.net.bean;

/**
 * Account lookup request keyed by schoolId and userId. Both stay 0 if they are not set.
 */
public class GEGetAccountRequest extends BaseRequest {

    public int schoolId;
    public int userId;


}
