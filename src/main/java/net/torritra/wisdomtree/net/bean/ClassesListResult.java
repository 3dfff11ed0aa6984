package net.torritra.wisdomtree.net.bean;

public class ClassesListResult extends BaseResult {
	public int class_id;
	public String class_name;
	public String class_pic;
	/**
	 * school_id is a String here, while class_id is an int.
	 */
	public String school_id;
	public String school_name;
	public String school_app_type;
	public int attendance_type; // 考勤类型
}
