package net.torritra.wisdomtree.net.bean;

public class ExchangeVipRequest extends BaseRequest {

    public String cardNo;   
    public int childId; // 绑定的宝宝id
    public String exchangeCode;
    public String mobile;   //手机号码
    public int userId;
}
