package net.torritra.wisdomtree.net.bean;

/**
 * 打卡信息
 */

public class TePunchDefInfo extends BaseResult {

	/**
	 * Punch-card settings; range works with the school coordinates.
	 */
	public int is_work;
	public int punch_card_count;
	public String start_time;
	public String end_time;
	public float school_latitude;
	public float school_longitude;
	public int range;
}
