package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布签到
 **/

public class TeAttendanceChildListRequest extends BaseRequest {
	/**
	 * Sign-in request that can also carry absence reasons.
	 */
	public int user_id;
	public int class_id;
	public int is_attendance;//0:不补签，1：补签
	public String method;
	public int attendance_type;//1:未签到、2:已签到、3:已请假、4：未请假
	public String current_date;//时间戳
	public String update_time;//非必填，大于这个时间的都更新
	/**
	 * Starts empty; each entry is a map holding one child id and its reason.
	 */
	public List<HashMap<String, String>> non_attendance_child_id_list = new ArrayList<>();

	/**
	 * Adds a new single-entry map on every call, so calling twice for the same child adds two
	 * entries.
	 */
	public void setNoAttendanceChild(String chlidId,String reason){
		HashMap<String,String> map = new HashMap<>();
		map.put(chlidId,reason);
		non_attendance_child_id_list.add(map);
	}
}
