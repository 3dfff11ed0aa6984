package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Family list payload. Relation rows are in list, and each row's FamilyInfo carries the user
 * details. Unset ints stay 0 and unset booleans stay false.
 */
public class FamilyListResult extends BaseResult {
    public int invitation;

    public String number;
    /**
     * Rows keep the order they were given in. Nothing here sorts or filters them.
     */
    public List<Family> list;

    public boolean need_edit_child;

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing FamilyListResult
     * instance.
     */
    public class FamilyInfo {
        public boolean is_active;//true 你邀请了谁 false 谁邀请了你
        public int invit_number;//已注册成功用户数
        public String avatar;
        public int child_id;
        public String class_name;
        public boolean is_invite;
        public String name;
        public String kid;
        public String call;
        public String class_pic;
        public int sex;
        public String invite_code;
        public String class_id;
        public String school_app_type;
        public String username;
        public String active_time;
        /**
         * Per the note above, a non-empty birthday is what marks the entry as a child rather than
         * an adult user.
         */
        public String birthday;//如果有值，说明为宝宝
        public int type;//用户类型CES值为002、CEM值为003、CHR值为004、CSY值为005、ADM值为006', user_type
        public int user_id;
        public String register_time;

        public int is_graduation;//1 是毕业宝宝  2 是在园宝宝
        public int status;//用户是否可用 1可用 2不可用(删除)
        public boolean is_vip;
        public int is_member;//是否用户成长记录会员：1是，0否

        public String mobile;//用户的手机号
        public String last_login_time;
        public int attendance_type;//类型是否改版（手写字） 新的sdk 1（有打卡详情） 老的sdk 2(只显示1/0) 3（名称不同）
        public String school_name;
        public String school_id;
    }

    /**
     * One relation row. status and subtype are strings holding numeric codes, so compare them as
     * text, for example "1".
     */
    public class Family {
        public String id;
        public String name;
        public String url;
        public String icon;

        public int is_new;
        public String my_avatar_url;
        public String my_content;
        public String status; //0申请未审核  2不同意  1同意
        public String to_mobile;
        public String number;
        public FamilyInfo user_info;
        public String subtype;//0申请入群 1邀请关联宝宝 2 邀请解除关联
        /**
         * This int code is separate from the string status above and from FamilyInfo.is_invite.
         */
        public int is_invite_ok;//0关联 1邀请, 2邀请状态

    }
}
