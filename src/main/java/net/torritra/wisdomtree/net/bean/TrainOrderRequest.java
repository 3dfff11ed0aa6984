package net.torritra.wisdomtree.net.bean;

/**
 * 申请付费培训(立即报名)接口
 */

public class TrainOrderRequest extends BaseRequest {

    /**
     * payTool : 1
     * userId : 1234
     * enrollNum : 500
     * orderId : 1577
     * isTeacher : 1
     */

    public int payTool;
    public int userId;
    /**
     * payTool uses the codes listed in TrainOrderResult.Data.
     */
    public int enrollNum;
    public String orderId;
    public int isTeacher;

}
