package net.torritra.wisdomtree.net.bean;

/**
 * code is a string here, unlike the int code in UnbindCardResult.
 */
public class UpdateSubtypeResult extends BaseResult {
	public String code;
	public String msg;
}
