package net.torritra.wisdomtree.net.bean;

/**
 * Loads a single post by its id.
 */
public class WeiboGetRequest extends BaseRequest {
	public int user_id;
	public int id;
}
