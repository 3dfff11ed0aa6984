package net.torritra.wisdomtree.net.bean;

/**
 * Looks up flower data for a user in a given style.
 */
public class UserFlowerRequest extends BaseRequest {
	public int user_id;
	public int style;
}
