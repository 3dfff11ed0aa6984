package net.torritra.wisdomtree.net.bean;

/**
 * Moves the binding from user_id to to_user_id.
 */
public class UserUnbindRequest extends BaseRequest {
	public int user_id;
	public int to_user_id;
	public boolean is_member;
}
