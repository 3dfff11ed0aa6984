package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Response for the class broadcast screen. It pairs an on/off flag and TTS plugin version details
 * with the per-child list.
 */
public class ClassBroadcastResult extends BaseResult {

	public int isOpen;
	public String ttsPluginUrl;
	public String ttsUpdateLog;
	public int ttsVersionCode;
	public String ttsVersionName;
	public ArrayList<ClassInfo> list;

	/**
	 * This is a non-static inner class, so each ClassInfo keeps a reference to its enclosing
	 * ClassBroadcastResult.
	 */
	public class ClassInfo {
		public int childId;
		public String childName;
		public String time;
	}
}
