package net.torritra.wisdomtree.core.attendance.bean;

import java.util.List;

public class ChildAttendanceInMasterResult {

	public DataBean data;
	public String code;
	public String msg;
	public boolean ret;
	public String currentTime;
	public Object ver;

	/**
	 * Whole-school totals plus a per-class breakdown.
	 */
	public static class DataBean {
		public int attendanceNum;
		public int noAttendanceNum;
		public int totalNum;
		public String attendanceRate;
		public int sickLeaveNum;
		public int casualLeaveNum;
		public int dueWithoutLeaveNum;
		public List<ClassAttendanceBean> classAttendances;

	}

	/**
	 * The per-class counts and rate arrive as strings here, unlike the int totals above.
	 */
	public static class ClassAttendanceBean {
		public int classId;
		public String className;
		public String totalNum;
		public String attendanceNum;
		public String noAttendanceNum;
		public String attendanceRate;
		public boolean fullAttendance;
		public String leaveNum;
	}
}
