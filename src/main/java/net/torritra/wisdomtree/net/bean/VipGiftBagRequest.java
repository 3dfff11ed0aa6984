package net.torritra.wisdomtree.net.bean;

/**
 * Asks for the member gift bag offered to a user.
 */
public class VipGiftBagRequest extends BaseRequest {
	public int user_id;
}
