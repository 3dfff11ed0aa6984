package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so renaming or retyping fields can break reading beans saved earlier.
 */
public class WeiboPublishLocalBean implements Serializable
{
	public int maintype;
	public int type;
	public int sync;
	public int source;
	public int client_type;
	public String status;
	public String video__thumb_pic;
	public int user_id;
	public String video_name;
	public String range;
	public String class_id;// 传递了class_id	务必让其不为空
	public String keyword;
	public String pics;
	public String userKey;
	/**
	 * Defaults to false; only this bean's shown code sets it.
	 */
	public boolean isSecret = false;
	public String localId;
	public String failDate;//上次失败时间
	/**
	 * New beans start in CREATE; the state holds no other constraint here.
	 */
	public PushlishState state = PushlishState.CREATE; 

	public ArrayList<String> localPicPaths;// 发布微博时（压缩后）的本地照片路径
	public ArrayList<String> remotePicUrls;

	public VideoDraftInfo draftInfo;

	public enum PublishFrom {
		DYNAMIC, // 动态
		GROWTH   // 成长足迹
	};

	public enum PushlishState{
		CREATE,
		START,
		INPROGRESS,
		FAIL,
		SUC
	}

	public PublishFrom publishFrom;
}
