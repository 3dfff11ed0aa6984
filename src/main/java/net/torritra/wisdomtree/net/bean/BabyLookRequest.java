package net.torritra.wisdomtree.net.bean;

/**
 * User whose content list is requested.
 */
public class BabyLookRequest extends BaseRequest {
	public int user_id;
}
