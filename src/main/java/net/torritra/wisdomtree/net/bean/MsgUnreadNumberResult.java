package net.torritra.wisdomtree.net.bean;

/**
 * study_number defaults to 0 when it is absent.
 */
public class MsgUnreadNumberResult extends BaseResult{
	public int number;//消息未读数量

	public int study_number = 0 ;//活跃值
}
