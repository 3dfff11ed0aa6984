package net.torritra.wisdomtree.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * IM小白人群列表接口数据结构
 * 
 */
public class IMGroupListResult extends BaseResult implements Serializable {

	/**
	 * These account-level switches share names with the per-group switch fields in school_group,
	 * whose comments read 0 as off and 1 as on.
	 */
	public int school_group_switch;
	public int class_group_switch;
	public int pers_to_teacher_switch;
	public int pers_to_pers_switch;
	public int teacher_switch;
	public int user_message_count;

	/**
	 * IM未读消息菜单类型 1：班级通讯录，2：秘书消息,3：邀请关注消息,4：邀请入园消息,5:园聚后台老师与家长这间的消息记录
	 * 6:园聚后台招生通知
	 */
	public static final int IM_MENU_CONTECT_TYPE = 1;
	public static final int IM_MENU_SECTARY_TYPE = 2;
	public static final int IM_MENU_INVITE_ATTENTION_TYPE = 3;
	public static final int IM_MENU_INVITE_ENTER_TYPE = 4;
	public static final int IM_MENU_SM_CLASS_CILLECTUIB_TYPE = 5;
	public static final int IM_MENU_SM_ENROLLMENT_INFORMATION = 6;

	/**
	 * 7.园薪 亲子服务 8.政务办事消息 11:申请入园消息
	 */
	public static final int IM_MENU_PARENT_AND_CHILD_SERVICE = 7;
	public static final int IM_MENU_GOVERNMENT_AFFAIRS = 8;
	public static final int IM_MENU_APPLY_ENTER_TYPE = 11;

	/**
	 * 点赞批阅评论消息
	 */
	public static final int IM_MENU_COMMENT_TYPE = 9;
	/**
	 * Types 9 and 10 sit between 8 and 11, so a new menu type must pick a number that none of
	 * these constants already uses.
	 */
	public static final int IM_MENU_PRAISE_TYPE = 10;

	public CommentList comments_list;

	public PraiseList praise_list;
	public InviteAttention invite_message;
	public InviteEnter enter_list;
	public Pay payinfo_list;

	public Sectary sectary_list;

	@SerializedName(value = "recruit_list")
	public EnrollmentInformation enrollmentInformation;
	public ParentAndChildService parent_child_service;
	public Sectary gov_notice;
	public ApplyEnter inschool_apply;



	/**
	 * Both lists start empty, not null, so callers can iterate them even when nothing is assigned;
	 * class_group reuses the school_group element type.
	 */
	public ArrayList<school_group> school_group = new ArrayList<IMGroupListResult.school_group>();
	public ArrayList<school_group> class_group = new ArrayList<IMGroupListResult.school_group>();

	/**
	 * Starts empty, not null, so lookups can run before anything is added.
	 */
	public ArrayList<String> im_group_in_db=new ArrayList<String >();

	/**
	 * 用于IM未读数列表界面数据
	 */
	public class IMMenu {
		/**
		 * type holds one of the IM_MENU_* constants above.
		 */
		public int type;
		public String headurl;
		public int defIcon;
		public int count;
		/**
		 * A menu row can carry either a remote headurl or a local defIcon; extend holds per-type
		 * data whose class depends on type.
		 */
		public String group_name;// 只有在菜单默认默认样式中有可能为null,因为群聊时有唯一的名称，而单聊时需要取最后一条消息的发送人的名称并且在菜单默认样式中没有头像
		public String content;
		public String send_time;
		public Object extend;
	}

	/**
	 * Only two click targets exist, 1 and 2; code that switches on these values must handle any
	 * other value itself.
	 */
	public final static class MsgClickTarget {
		/**
		 * URL链接跳转到H5
		 */
		public final static int URL = 2;
		/**
		 * 跳转到APP内部
		 */
		public final static int APP_INTERNAL = 1;
	}


	public class CommentList {
		public String headurl;
		public String im_title;
		public int type;
		public int number;
		public String title;
		public String subtitle;
		public String content;
		public String send_time;
		public String jump_url;
	}

	/**
	 * PraiseList has the same fields as CommentList, so a change to one payload usually needs the
	 * same change here.
	 */
	public class PraiseList {
		public String headurl;
		public String im_title;
		public int type;
		public int number;
		public String title;
		public String subtitle;
		public String content;
		public String send_time;
		public String jump_url;
	}

	public class InviteAttention {
		public String headurl;
		public String im_title;
		public String group_name;
		public int count;
		public String title;
		public String nickname;
		public String content;
		public String send_time;
	}

	public class InviteEnter {
		public String headurl;
		public String group_name;
		public String im_title;
		public int count;
		public String title;
		public String nickname;
		public String content;
		public String send_time;


	}

	public class  Pay{

		public String nick_name;
		public String headurl;
		public String group_name;


	}

	public class EnrollmentInformation{
		public int type;
		public String headurl;
		public String title;
		public String subtitle;
		public String content;
		public String sendtime;
		public int	number;
		public String jump_url;
	}

	public class ParentAndChildService{
		public int type;
		public String headurl;
		public String subtitle;
		public String content;
		public String send_time;
		public String  group_name;
		public int	number;
		public String jump_url;
	}


	/**
	 * Sectary types both sectary_list and gov_notice, so any field added here appears on both.
	 */
	public class Sectary{
		public String headurl;
		public String group_name;
		public String title;
		public String content;
		public String send_time;
	}

	public class ApplyEnter{

		public int im_type;
		public String im_title;
		public String headurl;
		public String content;
		public int count;
		public String send_time;

	}

	/**
	 * This is a non-static inner class, so serializing an element also writes its enclosing
	 * IMGroupListResult, which must stay Serializable too.
	 */
	public class school_group implements Serializable {
		public String im_group_id;
		public String im_title;
		/**
		 * 是否开启了园所群,0关闭，1开启，仅用于在界面分页时用
		 */
		public int school_group_switch;

		/**
		 * 是否开启了班级群,0关闭，1开启，仅用于在界面分页时用
		 */
		public int class_group_switch;
		/**
		 * 是否开启了班级群发消息,0关闭，1开启，仅用于在界面分页时用
		 */
		public int teacher_switch;
		/**
		 * 是否开启了个人与老师，个人与个人的会话，0关闭，1开启，仅用于在界面分页时用
		 */
		  public int pers_to_teacher_switch;
		public int pers_to_pers_switch;
		/**
		 * 1-园聚号\n 2-家园号\n 3-租户绑定手机号\n ....
		 */

		public String tid;

		public int obj_id;

		public int group_type;

		public String group_name;
		public String class_pic;





	}

}
