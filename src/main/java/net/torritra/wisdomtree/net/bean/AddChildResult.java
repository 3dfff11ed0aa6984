package net.torritra.wisdomtree.net.bean;

/**
 * code and msg are declared here, separate from the base result fields.
 */
public class AddChildResult extends BaseResult {
	/**
	 * 状态代码
	 */
	public int code;
	/**
	 * 提示信息
	 */
	public String msg;

}
