package net.torritra.wisdomtree.net.bean;

import java.util.List;

public class ClassChartSetRequest extends BaseRequest {
	
	public int user_id;
	public int school_id;
	public int set_off;
	public int type;
	/**
	 * This is a raw List, so the compiler does not check what kind of class ids are put in it.
	 */
	public List class_id;
}
