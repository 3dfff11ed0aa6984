package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * 老师主页--谁在看我列表
 */
public class TeacherHomeVisitListResult extends BaseResult {
	/**
	 * count_page gives the total number of pages for the visitor list.
	 */
	public List<Visit> list;
	public int count_page;

	public class Visit {
		public String name;
		public int user_id;
		public String avatar;
		public String date;
		public String call;
		public int skip;
		public String birthday;
		public int child_id;
		public int is_class_star;
		public int type;
		public int total;
		public int is_member;
	}
}
