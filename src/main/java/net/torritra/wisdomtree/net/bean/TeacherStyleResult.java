package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * 老师风采
 */

public class TeacherStyleResult extends BaseResult {
	/**
	 * total_number is the full count, while teachers holds only the current page.
	 */
	public int total_number;
	public List<Teacher> teachers;

	public class Teacher {
		public String name;
		public String url;
		public String avatar;
		public int id;
	}
}
