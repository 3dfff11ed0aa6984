package net.torritra.wisdomtree.net.bean;

public class ChangePasswdRequest extends BaseRequest {

	public int user_id;
	/**
	 * new_password2 is sent as its own field next to new_password.
	 */
	public String old_password;
	public String new_password;
	public String new_password2;
}
