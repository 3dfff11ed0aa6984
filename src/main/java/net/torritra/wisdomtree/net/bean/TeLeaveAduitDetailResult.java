package net.torritra.wisdomtree.net.bean;

/**
 * 请假审批-详情
 */

public class TeLeaveAduitDetailResult extends BaseResult {
	/**
	 * Single leave flag for the detail view.
	 */
	public int is_leave;
}
