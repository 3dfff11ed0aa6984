package net.torritra.wisdomtree.net.bean;

/**
 * All category fields are sent as request parameters.
 */
public class StudyCategoryRequest extends BaseRequest {
	public String add_time;
	public String cat_desc;
	public int parent_id;
	public String cat_name;
	public int type;
	public String cat_img;
	public int cat_id;

}
