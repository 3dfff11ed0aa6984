package net.torritra.wisdomtree.net.bean;

public class ImEventResult extends BaseResult {


	/**
	 * code here is a String, unlike the int code used by several other results.
	 */
	public String code;
	
	public String msg;
}
