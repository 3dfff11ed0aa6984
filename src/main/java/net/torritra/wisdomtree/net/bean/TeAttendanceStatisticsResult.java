package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 考勤统计
 **/

public class TeAttendanceStatisticsResult extends BaseResult {
	/**
	 * Named as an array but holds a single RateInfo object.
	 */
	public RateInfo day_rate_array;
	/**
	 * Rates arrive as preformatted strings, not numbers.
	 */
	public String week_rate;
	public String month_rate;
	public ArrayList<AttendanceInfo> child_checkin_detail;
	public ArrayList<WeekRateList> week_list;
	public ArrayList<ChildInfo> non_attendance_child_list;
	public ArrayList<ClassAttendanceLsit> class_attendance;

	public class RateInfo {
		public String day_attendance_rate;
		public int child_number;
		public int no_child_number;
	}

	public class AttendanceInfo {
		public String user_name;
		public String punch_card_time;

	}

	public class WeekRateList {
		public String week_date;
		public String day_attendance_rate;
	}

	public class ChildInfo {
		public String child_name;
		public int child_id;
		public String class_name;
		/**
		 * Counts are strings here, while ClassAttendanceLsit uses ints.
		 */
		public String should_count;
		public String actual_count;
		public String rate;
		public String remark;
	}

	/**
	 * class_id is a string here, unlike int class_id fields in the requests.
	 */
	public class ClassAttendanceLsit {
		public String class_attendance_rate;
		public String class_name;
		public String class_id;
		public int child_checkin_num;
		public int child_total_num;
	}
}
