package net.torritra.wisdomtree.net.bean;

/**
 * Status of adding a recipe.
 */
public class AddCooksResult extends BaseResult {
	/** 状态代码 **/
	public int code;
	/** 状态信息 **/
	public String msg;
}
