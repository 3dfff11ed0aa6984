package net.torritra.wisdomtree.net.bean;

//老师的广播功能
public class ClassBroadcastRequest extends BaseRequest {
	public int classId;
	/**
	 * The teacher who broadcasts to the class.
	 */
	public int teacherId;
}
