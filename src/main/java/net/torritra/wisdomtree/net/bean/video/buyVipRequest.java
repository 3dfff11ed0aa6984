package net.torritra.wisdomtree.net.bean.video;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * The class name starts in lowercase, and references must use it as it stands.
 */
public class buyVipRequest extends BaseRequest {

    public int userId;
    public String applePayKey;
    /**
     * A string holding 1 for WeChat or 2 for Alipay, not an int.
     */
    public String payWay;//1 表示微信 2 表示支付宝
    public int platformType; //桌面传2，手机传3
    public int buyMonth; //购买月份
    public int discountMonth;//优惠月份
    /**
     * The client sends the price together with the month counts.
     */
    public float monthPrice;//月份单价
    public String userAccount; //桌面平大版不用传
    public String userName;   //桌面平大版不用传
}
