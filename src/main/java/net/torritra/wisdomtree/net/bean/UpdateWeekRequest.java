package net.torritra.wisdomtree.net.bean;

/**
 * Edits the text of one weekly entry for a class.
 */
public class UpdateWeekRequest extends BaseRequest {
	public int user_id;
	public int id;
	public String content;
	public int class_id;
}
