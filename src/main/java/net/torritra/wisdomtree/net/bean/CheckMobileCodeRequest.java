package net.torritra.wisdomtree.net.bean;

public class CheckMobileCodeRequest  extends BaseRequest{
	public String mobile; //手机号
	public String code;//验证码
	/**
	 * Purpose of the code: 1 to 4.
	 */
	public int type;//短信验证码用途(1:接收成长通知的手机号 2:接收社区账单及系统通知的手机号3.结伴到处玩4注册用户验证 )
}
