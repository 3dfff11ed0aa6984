package net.torritra.wisdomtree.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 招生简章信息
 */

public class EnrollmentInfoRequest extends BaseRequest {
	
	@SerializedName(value = "user_id")
	public int userId;
	@SerializedName(value = "school_id")
	public int schoolId;
	public int page;
	/**
	 * page defaults to 0 and pageSize to 50 unless the caller sets them.
	 */
	public int pageSize = 50;
	
}
