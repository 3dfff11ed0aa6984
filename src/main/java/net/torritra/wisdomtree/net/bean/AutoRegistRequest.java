package net.torritra.wisdomtree.net.bean;

/**
 * Registers an account for a device and phone number.
 */
public class AutoRegistRequest extends BaseRequest {
	public String uuid;
	public String mobile;
	public String password;
	public int main_type;
}
