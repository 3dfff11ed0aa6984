package net.torritra.wisdomtree.net.bean;

/**
 * Open request tying a userId to a feeId. Both default to 0.
 */
public class GeJDOpenRequest extends BaseRequest {

    public int userId;
    public int feeId;

}
