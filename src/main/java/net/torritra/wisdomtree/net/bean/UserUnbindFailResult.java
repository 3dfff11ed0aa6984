package net.torritra.wisdomtree.net.bean;

/**
 * Result of a failed-unbind report, carrying a message text.
 */
public class UserUnbindFailResult extends BaseResult {
	public String msg;
}
