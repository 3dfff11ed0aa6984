package net.torritra.wisdomtree.net.bean;

/**
 * 资源列表
 */
public class StudyBean {
	/**
	 * Entry in the study tool list; StudyListResult carries a list of these.
	 */
	public int study_id;
	public String add_time;
	public String study_name;// QQ我的城
	public String base_url;
	/**
	 * A display string such as 8.5M, not a byte count.
	 */
	public String app_size;// 8.5M
	public String app_url;
	public String app_thumb;
	public String desc;
	public String short_desc;
	public int down_count;
	public String vu;
	public String v_url;
	/**
	 * Seconds held as a string, so it must be parsed before any arithmetic.
	 */
	public String v_time;// 事例视频时长，单位秒
	public int type;// APP 应用
	public String uuid;
	/**
	 * Looks client-side only, with no counterpart in StudyDetailBean; false by default.
	 */
	public boolean isPlaying;
}
