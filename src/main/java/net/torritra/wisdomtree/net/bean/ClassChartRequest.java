package net.torritra.wisdomtree.net.bean;

public class ClassChartRequest extends BaseRequest {

	public int user_id;
	public int school_id;
	public int type;

}
