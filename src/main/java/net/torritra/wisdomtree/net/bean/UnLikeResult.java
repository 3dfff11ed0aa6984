package net.torritra.wisdomtree.net.bean;

/**
 * Result of removing a like, carrying only a message text.
 */
public class UnLikeResult extends BaseResult {
	public String msg;
}
