package net.torritra.wisdomtree.net.bean;

public class CheckMobileCodeResult  extends BaseResult{
	public String msg;//返回验证码信息 
	/**
	 * "00" means success and "01" means failure.
	 */
	public String code;//验证码状态（01：失败、00：成功）
}
