package net.torritra.wisdomtree.net.bean;

/**
 * msg carries a flag value rather than free text.
 */
public class AddOtherResult extends BaseResult {

	/**
	 * 1:添加成功
	 */
	public int code;

	/**
	 * 亲情号要通过后台验证吗? 1 是/2 否
	 */
	public String msg;

}
