package net.torritra.wisdomtree.net.bean;

/**
 * 支付状态查询接口
 *
 */
public class KindergartenServiceQueryRequest extends BaseRequest {
    /**
     * payNo is the value taken from KindergartenPayResult's payInfo.payNo.
     */
    public String payNo;
}
