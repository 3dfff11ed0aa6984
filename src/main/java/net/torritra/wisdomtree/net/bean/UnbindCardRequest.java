package net.torritra.wisdomtree.net.bean;

/**
 * Unbinds a card from a user; fields use snake_case unlike the training requests.
 */
public class UnbindCardRequest extends BaseRequest {
	public String card_no;
	public int user_id;
	public int school_id;
}
