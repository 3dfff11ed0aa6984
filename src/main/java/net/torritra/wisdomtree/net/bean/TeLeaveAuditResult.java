package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 请假审批-列表
 */

public class TeLeaveAuditResult extends BaseResult implements Serializable {
	public List<ChildInfo> leave_list;

	/**
	 * Must stay Serializable, or serializing the outer result fails.
	 */
	public class ChildInfo implements Serializable {
		public int child_id;
		public String user_name;
		public String remark;
		public String create_date;
		public String avatar;
		public int state;
		public int leave_info_id;
		public String leave_time;
		/**
		 * 1 means no leave, 2 means on leave, 3 means leave cancelled.
		 */
		public int if_leave;// 1：未请假，2：请假中，3：已销假
	}
}
