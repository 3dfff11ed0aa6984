package net.torritra.wisdomtree.net.bean;

/**
 * 判断用户是否需要强制修改密码接口
 */
public class InitPwdResult extends BaseResult {

	/**
	 * code is a String here, unlike the int codes on the invite results.
	 */
	public String code;
	
	public String msg;
}
