package net.torritra.wisdomtree.net.bean;

/**
 * Pay request. code is only needed for mobile-account or bank-card verification.
 */
public class GEPayRequest extends BaseRequest {

    public String code; // 手机账户时或银行卡验证时需要短信验证码，其他可不传，不为空

    public int feeId;

    public int userId;


}
