package net.torritra.wisdomtree.net.bean;

public class KindergartenPayRequest extends BaseRequest {

    public String tradeNumber;
    public int userId;
    /**
     * payTool is a numeric code, and KindergartenPayData also carries a payTool field.
     */
    public int payTool;
}
