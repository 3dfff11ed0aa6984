package net.torritra.wisdomtree.net.bean;

/**
 * chargeId may carry several ids joined by commas, so it is a string and not an int.
 */
public class PaymentNoticeRequest extends BaseRequest {

    public int schoolId;//学校id
    public int classId;//班级id
    public String chargeId;//  费用名称ID 多个费用名称ID用逗号隔开

}
