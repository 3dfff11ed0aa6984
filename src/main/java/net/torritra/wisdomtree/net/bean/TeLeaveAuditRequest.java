package net.torritra.wisdomtree.net.bean;

/**
 * 请假审批-列表
 */

public class TeLeaveAuditRequest extends BaseRequest {
	public int user_id;
	public int class_id;
	public int attendance_type;//1:未签到、2:已签到、3:已请假、4：未请假
	public String current_date;//时间戳
}
