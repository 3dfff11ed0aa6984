package net.torritra.wisdomtree.net.bean;

/**
 * Result of an unbind, carrying a message text.
 */
public class UserUnbindResult extends BaseResult {
	public String msg;
}
