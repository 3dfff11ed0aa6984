package net.torritra.wisdomtree.net.bean;

/**
 * Result of a delete, carrying a message text.
 */
public class WeiboDeleteResult extends BaseResult {
	public String msg;
}
