package net.torritra.wisdomtree.net.bean;

public class CommonFoodRequest extends BaseRequest {

	public int user_id;
	public int class_id;
	public int school_id;

}
