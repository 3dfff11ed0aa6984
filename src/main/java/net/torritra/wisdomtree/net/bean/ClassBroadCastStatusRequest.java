package net.torritra.wisdomtree.net.bean;

//开启/关闭广播接口
public class ClassBroadCastStatusRequest extends BaseRequest {
	public int schoolId;
	public int classId;
	public int teacherId;
	/**
	 * The open or closed flag for the class broadcast.
	 */
	public int isOpen;
}
