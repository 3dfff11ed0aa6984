package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * 发布签到
 **/

public class TeAttendanceChildListResult extends BaseResult {
	/**
	 * Full class roster with each child's sign-in state.
	 */
	public List<ChildInfo> all_child_list;
	public String current_date;

	public class ChildInfo {
		public int child_id;
		public String name;
		public String pinyin;
		/**
		 * Only 0 and 1 are documented.
		 */
		public int state;//0：未签到，1：已签到
	}
}
