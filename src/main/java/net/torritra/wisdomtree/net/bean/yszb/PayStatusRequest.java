package net.torritra.wisdomtree.net.bean.yszb;

/**
 * 微信支付完成后查询  支付成功还是失败
 */
public class PayStatusRequest extends BaseYszbRequest {

    /**
     * orderNo presumably takes the seqNo returned by BuyVipNewResult.
     */
    public String orderNo;
}
