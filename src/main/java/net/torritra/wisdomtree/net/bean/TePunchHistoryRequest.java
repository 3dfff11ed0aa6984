package net.torritra.wisdomtree.net.bean;

/**
 * 发布签到
 **/

public class TePunchHistoryRequest extends BaseRequest {
	/**
	 * Asks by school_id, while the punch request also sends class_id.
	 */
	public int user_id;
	public int school_id;
	public int attendance_type;//1:未签到、2:已签到、3:已请假、4：未请假
	public String current_date;//时间戳
}
