package net.torritra.wisdomtree.net.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable user profile; keep serialVersionUID fixed so stored copies still deserialize.
 */
public class UserInfo extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;

	// 用户在mongo里的 外键;
	public String uid;
	/**
	 * -1 marks a profile with no user id set yet.
	 */
	public int user_id = -1;
	public String call;
	public String avatar;
	/**
	 * Starts as empty, not null, so it can be used without a null check.
	 */
	public String parent_avatar = "";
	public String name;// 姓名
	public String first_pinyin;
	public String name_call_pinyin;
	public String city_name;
	public String backGround;
	public int sex;
	public String birthday;
	public String signature;// 签名
	public String register_time;// 注册时间
	public String last_login_time;// 最后登录时间
	public String active_time;// 最后活跃时间

	public int child_id;
	public String class_name;
	public int class_id;

	public int school_id;
	public String school_name;

	public int score;

	public String title;
	public String content;
	public int is_new;
	public String url;

	// 家长的个人信息
	public String mobile;// 手机号
	// 家长生日
	public String parent_sex;
	public String parent_birthday;
	public int parent_age;

	public List<KindergarentInfoBean> commSchoolList;// 公有云
	public List<KindergarentInfoBean> virtualSchoolList;
	public List<KindergarentChildrenInfoBean> children;// 子女信息
	public ArrayList<KindergarentClassInfoBean> classes;

	// 是否多班级
	public int isMultiGroup;

	// 正式用户是0
	public int is_resetpwd;
	// 获取环信账号密码用的
	public String hx_username;
	// 0-成长未成人状态 1-蓝色皇冠用户 2-黄色皇冠用户
	public int type;
	// 更新用户篇幅的唯一码
	public String token_id;
	// 多少朵鲜花
	public int flower;

	/**
	 * -1 until set; the comment names only values 1 and 2.
	 */
	public int style = -1;// 1-今天空闲 2-已经答题
	// {flower:1,style:2} 区分老用户与新用户

	// 类风格 0-禁用 1-代表有这个类目风格
	public MandatoryBean mandatory = null;
	// 0-非班级之星 1-是班级之
	public int is_class_star = 0;
	public String crown_pic;// 皇冠图片地址
	public String class_pic;// 班花班草图片地址
	// 开通时间
	public String member_end_date;
	// 开通类型：0-年会员，1-月会员，2-永久会员
	public String vip_mode;
	public boolean is_active;
	// 是否开通会员(0-没有开通 1-开通)
	public int is_member = 0;

	// 是否开过学校会员，然后过期了
	public boolean is_vip;
	public boolean is_invite;

	public boolean is_logined;// 是否登录的
	public int jump2page;// 点击消息 跳到哪儿了

	public int remark = 0;
	public String follow_remarks;// 备注名

	public String from_mobile;// 解绑手机号码
	public String to_mobile;// 解绑人的手机号码
	public String origin;// 用户来源

	public String kid;
	public int attendance_type;
	// 更多同班家长的名
	public String more_child_name;
	// 同班家长人数
	public int friend_more;
	// 是否同班家长
	public boolean is_check = false;

	public String nickname; // 昵称
	public boolean hasSchoolInvite;// 是否有学校的邀请
	public boolean hasRelativeInvite;// 是否有亲友的邀请
	public int is_give;// 一键三连跳转 1-跳转 其他-不跳转
	public String open_window_url;
	public int user_add_info;

	public int loginType;// 0 新用户 1 选择宝宝 2 首页

	public int invate_status;// 0-无邀请 1-有邀请（个人 班级统一邀请 而且创始人是在线会员）
	public String invite_code;

	// 是否显示邀请好友界面 0-非邀请时段 1-是邀请时段
	public int new_param;
	public String user_score;// 根据积分得到的礼物

	public String mongo_praise_id;
	public String my_content;
	public int status;
	public String timeline_school_id;
	public String username;

	/**
	 * Numeric form of isOriginUser: 1 when origin equals "zhiqu", else 0, including on null.
	 */
	public int getOrigin() {
		return TextUtils.equals(origin, "zhiqu") ? 1 : 0;
	}

	public boolean isOriginUser() {
		return TextUtils.equals(origin, "zhiqu");
	}

	/**
	 * Display name: nickname if present, else name plus call, e.g. name "Li" and call "Mom" give
	 * "LiMom".
	 */
	public String getNickname() {
		if (!TextUtils.isEmpty(nickname)) {
			return nickname;
		} else {
			// Without a name the result is "" even when call is set, so call never shows alone.
			if (TextUtils.isEmpty(name)) {
				return "";
			}
			// Name is known non-empty here, so only the missing-call case returns name alone.
			if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(call)) {
				return name;
			} else {
				return name + call;
			}
		}
	}
}
