package net.torritra.wisdomtree.net.bean;

/**
 * Activity order lookup by userId and orderId.
 */
public class GetOrderRequest extends BaseRequest {


    /**
     * 活动订单
     */

    public int userId;// 用户userId
    public String orderId;

}
