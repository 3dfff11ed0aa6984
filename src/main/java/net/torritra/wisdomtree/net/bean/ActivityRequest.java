package net.torritra.wisdomtree.net.bean;

/**
 * id is a string identifier, while user_id is numeric.
 */
public class ActivityRequest extends BaseRequest {
	public String id;
	public int user_id;
}
