package net.torritra.wisdomtree.net.bean;

/**
 * 班级详情
 */

public class TimelineShareResult extends BaseResult {
	public String title;
	public String icon;//分享图标
	public String url;//分享url
	public String summary;//详情
}
