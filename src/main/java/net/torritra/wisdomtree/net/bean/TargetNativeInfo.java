package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * 外部链接打开app原生页面db
 *
 */
public class TargetNativeInfo implements Serializable {

	public int apiVersion;
	public int userId;
	public int childId;
	public int schoolId;
	public String uuid;
	/**
	 * A long, unlike the string timestamps used elsewhere.
	 */
	public long tmStamp;
	public String token;
	public String link;
}
