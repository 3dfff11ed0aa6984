package net.torritra.wisdomtree.net.bean;

/**
 * Declares its own code and msg next to whatever BaseResult holds.
 */
public class OrderPayPeasResult extends BaseResult{
	public int code;
	public String msg;
}
