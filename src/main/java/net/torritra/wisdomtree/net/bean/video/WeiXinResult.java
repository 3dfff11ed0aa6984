package net.torritra.wisdomtree.net.bean.video;

/**
 * Payment parameters are kept as strings exactly as received, timestamp included.
 */
public class WeiXinResult {

    public String noncestr;
    public String sign;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String timestamp;
}
