package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Visitor list; each entry mirrors part of UserInfo.
 */
public class VisitorsRecordResult extends BaseResult {
	
	public List<Visitor> list;
	
	public class Visitor {
		public int user_id;
		public int type;
		public String name;
		public String call;
		public String avatar;
		public int total;
		public String birthday;
		public int child_id;
		public String create_time;
		public int is_member;
		public int is_class_star;
	}
	
}
