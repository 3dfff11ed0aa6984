package net.torritra.wisdomtree.net.bean;

/**
 * Changes a password; both old and new values travel in plain fields.
 */
public class UpdatePasswordRequest extends BaseRequest {
	public String oldPwd;
	public String newPwd;
	public int schoolId;
}
