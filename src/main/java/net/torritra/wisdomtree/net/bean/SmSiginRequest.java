package net.torritra.wisdomtree.net.bean;

/**
 * This request does not extend BaseRequest.
 */
public class SmSiginRequest {
	/***
	 * 用户ID
	 */
	public int user_id;
}
