package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Serializable request; class_id is a string here.
 */
public class WeiboPublishRequest extends BaseRequest implements Serializable {
	/**
	 * 发表班级微博
	 */
	public int user_id;
	public String class_id;
	public int type;
	public String status;
	public String pics;
	/**
	 * 0读书心得1班级微博2园园美文3班级活动4图谱
	 */
	public int maintype;
	public int client_type;
	public int sync; // APP标识 0-智慧树 1-家园

	// 0-自己 1-以孩子身份 2-以班级身份 3以园所身份
	// 1，2，3身份共用2的内容逻辑，客户端多一个NameTab，在用的时候根据NameTab的内容来判断是以谁的身份发布的
	public int source;

	public boolean isSecret = false;//是否匿名

	public String video_name;//视频名称

	public String keyword;

	public String link_info;
}
