package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of weekly entries; each entry is serializable.
 */
public class WeekPlayResult extends BaseResult{
	public ArrayList<WeekPlay> list;
	
	public class WeekPlay implements Serializable {
		public int id;
		public int user_id;
		public int class_id;
		public String pic;
		public String content;
		public String days;
		public int type;
	}
}
