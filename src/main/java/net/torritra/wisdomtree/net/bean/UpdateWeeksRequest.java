package net.torritra.wisdomtree.net.bean;

/**
 * Like UpdateWeekRequest but also carries a picture and a type.
 */
public class UpdateWeeksRequest extends BaseRequest {
	public int user_id;
	public int id;
	public String content;
	public String pic;
	public int class_id;
	public int type;
}
