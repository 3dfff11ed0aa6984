package net.torritra.wisdomtree.net.bean;

/**
 * Reports a failed unbind between two mobile numbers.
 */
public class UserUnbindFailRequest extends BaseRequest {
	public String from_mobile;
	public String to_mobile;
}
