package net.torritra.wisdomtree.net.bean.video;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.MandatoryBean;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * A result bean that also carries the copied user profile. serialVersionUID is fixed so stored
 * serialized forms stay readable while fields are added.
 */
public class CopyUserInfo extends BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * -1 marks "no user" until it is set, which keeps it apart from any real id.
     */
    public int user_id = -1;
    public String username;
    public String nickname;
    public String mobile;
    public String avatar;
    public String signature;
    public String birthday;
    /**
     * -1 means no style chosen.
     */
    public int style = -1;//个人空间背景风格
    public String backGround;//个人空间背景
    public int sex;
    public int status;
    public int score;
    public String user_score;
    public String last_login_time;
    public String register_time;
    public String active_time; // 激活时间
    public String parent_birthday;
    public String parent_sex;
    public int parent_age;
    /**
     * Starts as an empty string rather than null, so callers can read it without a null check.
     */
    public String parent_avatar = "";
    public String first_pinyin;
    public int is_new;// 年消息专用，是否有新的年消息

    public String from_mobile; // 新添加存储调用接口所用的手机号
    public String to_mobile;
    public String url;

    public MandatoryBean mandatory = null;
    public List<Children> children;
    public boolean is_invite; // 该用户是否可以被邀请成为好友
    public String invite_code; // 模糊处理的邀请码
    public boolean is_active;

    public String crown_pic;// 展示头像皇冠
    public String class_pic;//展示班级园徽
    public int is_give; //是否可以发放花
    public int flower; // 发放花朵类型
    public int type;//是否已创业
    public int school_id; // 老师的学校id
    public String school_name;//老师的学校名称
    public int class_id; // 老师的班级ID
    public String class_name;//老师的班级名称
    public int child_id;//孩子id
    public String name;//孩子姓名
    public int is_resetpwd;//是否需要重设密码 0不需要，1需要
    public int user_add_info;// 是否已完善好友信息，0：未完善 1：已完善

    public boolean is_vip;// 是否是云视频VIP(true表示是，false表示不是）

    public String hx_username;
    public boolean is_check = false;

    public int attendance_type;//云考勤身份   0-查看所有人    1-老师   2-随申宝宝家长
    public String timeline_school_id;//校讯通老师所在学校


    public String city_name;
    public String my_content;
    public String kid;
    public int remark = 0;
    public String follow_remarks;//是否关注成员
    public int friend_more;//好友更多
    public int is_super;
    public int is_member = 0; // 是否是会员，1:是;0:否
    public String member_end_date;
    public int is_class_star = 0;// 是否是班级之星，1:是;0:否
    public String call;
    public String name_call_pinyin;
    //添加字段 来判断跳转那一页
    public int jump2page;
    public int new_param;  //老人版点赞新增接口关键字

    public String more_child_name;

    public String mongo_praise_id;

    public CopyUserInfo() {
    }

    /**
     * The same avatar goes into both avatar and parent_avatar, so either field can be read
     * afterwards.
     */
    public CopyUserInfo(String hx_username, String nickname, String avatar, String class_name) {
        this.hx_username = hx_username;
        this.nickname = nickname;
        this.parent_avatar = avatar;
        this.avatar = avatar;
        this.class_name = class_name;
    }

    /**
     * The display name falls back in this order: nickname, then name + call, then name, then "".
     * For example, with nickname empty, name "Lin" and call "Mom", it returns "LinMom". With call
     * empty it returns "Lin". An empty and a null string are treated alike throughout.
     */
    public String getNickname() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else {
            if (TextUtils.isEmpty(name)) {
                return "";
            } else if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(call)) {
                return name;
            } else {
                return name + call;
            }
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * Inner class, so each child keeps a reference to its CopyUserInfo.
     */
    public class Children implements Serializable {
        public int child_id;
        public int school_id;
        public String school_name;
        public int class_id;
        public String class_name;
        public String name;
        public String birthday;
        public String avatar;
        public int subtype; //本人标示位，0不是本人 1是本人
        public int style;//个人空间背景风格
        public int jump2page;
        public String class_pic;
        public String call;
        public boolean is_vip;
        public boolean is_invite;
        public int is_checked;
        public int is_member; // 是否是会员，1:是;0:否

    }

    /**
     * A null user leaves every field unchanged. Otherwise only the listed fields are overwritten
     * and all others keep their current values.
     */
    public void initCopyUserInfo(UserInfo user) {
        if (user != null) {
            this.user_id = user.user_id;
            this.school_id = user.school_id;
            this.school_name = user.school_name;
            this.class_id = user.class_id;
            this.class_name = user.class_name;
            this.child_id = user.child_id;
            this.name = user.name;
            this.mobile = user.mobile;
            this.nickname = user.nickname;
            this.is_member = user.is_member;
            this.birthday = user.birthday;
            this.is_vip = user.is_vip;
            this.username = user.username;
            this.call = user.call;
        }
    }
}
