package net.torritra.wisdomtree.net.bean;

/**
 * Both ids default to 0.
 */
public class NameListRequest extends BaseRequest {
	public int user_id;
	public int class_id;
}
