package net.torritra.wisdomtree.net.bean;

/**
 * 添加孩子
 */
public class AddChildInfoResult extends BaseResult {
	/**
	 * code and msg here are separate from the fields inherited from BaseResult.
	 */
	public String code;
	/**
	 * The child created by the server.
	 */
	public KindergarentChildrenInfoBean data;
	public String msg;
}
