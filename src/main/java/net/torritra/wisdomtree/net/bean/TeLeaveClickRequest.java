package net.torritra.wisdomtree.net.bean;

/**
 * 请假审批-列表
 */

public class TeLeaveClickRequest extends BaseRequest {
	/**
	 * The if_leave codes match TeLeaveAuditResult.ChildInfo.
	 */
	public int user_id;
	public int leave_info_id;
	public int if_leave;// 1：未请假，2：请假中，3：已销假
	public int attendance_type;//1:未签到、2:已签到、3:已请假、4：未请假
}
