package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Profile payload. user_id is transient, so any serialization that honours that modifier leaves it
 * out; the other fields are carried.
 */
public class MyProfileRep extends BaseResult {
	public transient int user_id;  //用户id
	public String nickname;   //姓名
	public String avatar;     //头像相对地址
	public String avatar_url;	//头像URL方便端上用
	/**
	 * Kept as a String, so callers compare text values such as "0" rather than numbers.
	 */
	public String sex;  //性别 0:保密,
	public String mobile;  //手机号
	public String birthday;  //生日,格式为yyyy-mm-dd 日期
	public String provice; // 省份名称
	public String city;  // 城市名称
	public String provinceid; // 省份ID
	public String cityid;  // 城市ID
	public String signature;     //个人中心说说
	public int gold;
	/**
	 * 是否是我的好友
	 */
	public boolean isFriend;
	/**
	 * Returned next to nickname and realname as a separate field.
	 */
	public String child_name;
	public String realname;
}
