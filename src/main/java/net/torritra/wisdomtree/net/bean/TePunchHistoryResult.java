package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 发布签到 老师端
 **/

public class TePunchHistoryResult extends BaseResult {
	/**
	 * Log entries; the time is a display string.
	 */
	public ArrayList<PunchHistory> punch_card_log_list;

	public class PunchHistory {
		public String top;
		public String remark;
		public String punch_card_time;
	}

}
