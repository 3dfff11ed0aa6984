package net.torritra.wisdomtree.net.bean;

/**
 * 发布签到
 **/

public class TePunchCardRequest extends BaseRequest {
	public int user_id;
	public int class_id;
	public int attendance_type;//1:未签到、2:已签到、3:已请假、4：未请假
	public String current_date;//时间戳
	/**
	 * Coordinates are sent as strings, while TePunchDefInfo returns floats.
	 */
	public String longitude;
	public String latitude;
	/**
	 * Computed on the device and sent along with the coordinates.
	 */
	public boolean is_in_range;//打卡地点是否在范围内
	public int school_id;

}
